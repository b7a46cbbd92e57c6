/*
 * The companion starts the player with a placement name. The player shows the view from that
 * placement's factory in FeedadStandaloneWrapper.placements, finishes on any value from the
 * container's processor, and ends that subscription in onDestroy.
 */
package net.pubnative.wrappers.feedad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.reactivex.disposables.Disposable

/**
 * Full-screen player for a loaded standalone ad: it shows the view that the placement's factory
 * makes and finishes when the wrapper reports the ad over.
 */
class ActivityFeedAdPlayer : Activity() {

    companion object {
        private const val EXTRA_PLACEMENT = "placement"

        fun startActivity(context: Context, placement: String) {
            context.startActivity(Intent(context, ActivityFeedAdPlayer::class.java)
                .putExtra(EXTRA_PLACEMENT, placement)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private var returnFromAd: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FeedadStandaloneWrapper.placements[intent.getStringExtra(EXTRA_PLACEMENT)]
        val adView = container?.adViewFactory?.createAdView(this)
        // A missing extra, an unknown placement, an absent factory or a null view closes the
        // player at once.
        if (container == null || adView == null) {
            finish()
            return
        }
        // Any value, true or false, finishes the player. A PublishProcessor does not replay, so a
        // value sent before this subscribe is lost.
        returnFromAd = container.returnFromAdObserver.subscribe { finish() }
        setContentView(adView)
    }

    override fun onDestroy() {
        returnFromAd?.dispose()
        super.onDestroy()
    }
}
