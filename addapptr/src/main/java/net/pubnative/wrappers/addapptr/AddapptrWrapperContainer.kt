/*
 * Groups an ad opportunity with the subjects for its preload result and its show outcome.
 */
package net.pubnative.wrappers.addapptr

import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdOpportunity

data class AddapptrWrapperContainer(
    val adOpportunity: AdOpportunity,
    val hasAd: SingleSubject<Boolean>,
    val resumeFromAd: SingleSubject<AdOpportunity>
)
