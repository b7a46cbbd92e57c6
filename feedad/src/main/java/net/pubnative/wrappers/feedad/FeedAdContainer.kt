package net.pubnative.wrappers.feedad

import com.feedad.android.StandaloneAdViewFactory
import io.reactivex.processors.PublishProcessor

/**
 * Holds a loaded placement's view factory and the wrapper's processor that tells the player when
 * the ad is over.
 */
data class FeedAdContainer(
    val adViewFactory: StandaloneAdViewFactory<*>?,
    val returnFromAdObserver: PublishProcessor<Boolean>
)
