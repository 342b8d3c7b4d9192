/*
 * Builds the Pulse click event for applying to a job ad, returning it to the caller. The ad id and
 * application flags are nested in a classified-ad object, the target gets the URL with a type and
 * name chosen by whether the application is internal, and the event is tagged with the job
 * vertical.
 */
package com.oblera.nmp.job.itempage.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object JobObjectPageTracking {
    fun trackClickApplyJobCategorized(
        adId: String,
        url : String,
        sourceName :String? = null,
        isAggregateJob : Boolean? = false,
        hasExtendedProfile : Boolean? = null,
        hasInternalApplication : Boolean? = null,
        hasApplicationUrl : Boolean? = null
    ) : PulseEvent{
        val action = PulseIntent.Apply

        return PulseEvent.clickObject(
            action,
            "Apply for position",
            PulseEvent.EventObject(
                null,
                "UIElement",
                elementType = "Button",
                classifiedAds = listOf(
                    PulseEvent.ClassifiedAd(
                        adId,
                        hasExtendedProfile = hasExtendedProfile,
                        items = PulseEvent.Job(
                            hasInternalApplication,
                            hasApplicationUrl,
                            if (isAggregateJob == true) {
                                PulseEvent.PulseItem(
                                    null,
                                    mapOf("sourceProviderId" to sourceName.toString(), "sourcingMethod" to "scraping")
                                )
                            } else null,
                        )
                    )
                ),
            )
        ).withTarget(
            url,
            if (hasInternalApplication == true) "Form" else "ExternalContent",
            if (hasInternalApplication == true) "" else "Go to webpage",
            categories = mapOf("referralCommission" to "false")
        ).withVertical(PulseVerticalHelper.Vertical.job.value)
    }
}
