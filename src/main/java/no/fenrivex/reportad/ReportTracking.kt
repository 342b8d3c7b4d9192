/*
 * Sends one Pulse click event when the report link on an object page is tapped.
 */
package no.fenrivex.reportad

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/** Tracks the object pages' "report the ad" link. */
class ReportTracking(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * The ad id becomes the event's ClassifiedAd target, and the given vertical is attached to the
     * same event.
     */
    fun trackClickOnReportAnAd(adId: Long, vertical: PulseVertical) = pulseTrackerHelper.track(
        PulseEvent.clickObject(
            intent = PulseIntent.Report,
            pageName = "Object page",
            elementInfo = PulseEvent.EventObject(name = "report-ad", type = "UIElement"),
        ).withTarget(targetId = adId.toString(), targetType = "ClassifiedAd").withVertical(vertical),
    )
}
