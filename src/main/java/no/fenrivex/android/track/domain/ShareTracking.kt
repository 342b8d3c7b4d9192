/*
 * Builds share events and returns them untracked. Every public method delegates to share and
 * differs only in page name and channel. Each result is an Engagement click with intent Open,
 * object name "share", the ad as a ClassifiedAd target and the vertical attached.
 */
package no.fenrivex.android.track.domain

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Events of sharing an ad: opening the share sheet, copying its link and the target the user
 * picked in the chooser.
 */
object ShareTracking {

    /**
     * Opening the sheet reuses the same "share" object as the chosen targets; only its page name
     * and channel tell them apart.
     */
    fun trackClickOpenShare(adId: Long, pulseVertical: PulseVertical) =
        share(adId, pulseVertical, "Share ad", "Share")

    fun trackClickCopyLink(adId: Long, pulseVertical: PulseVertical) =
        share(adId, pulseVertical, "Copy link", "Copy link")

    fun trackShareObjectOnFacebook(adId: Long, pulseVertical: PulseVertical) =
        share(adId, pulseVertical, "Share ad on Facebook", "Facebook")

    fun trackShareObjectOnTwitter(adId: Long, pulseVertical: PulseVertical) =
        share(adId, pulseVertical, "Share ad on Twitter", "Twitter")

    fun trackShareObjectInIMApp(adId: Long, pulseVertical: PulseVertical) =
        share(adId, pulseVertical, "Share ad in messaging app", "Messaging app")

    fun trackShareObjectOther(adId: Long, pulseVertical: PulseVertical) =
        share(adId, pulseVertical, "Share ad in other app", "Other")

    /**
     * For example, trackClickCopyLink(42, v) gives page "Copy link", object key "channel" = "Copy
     * link" and target id "42".
     */
    private fun share(adId: Long, pulseVertical: PulseVertical, pageName: String, channel: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            pageName = pageName,
            elementInfo = PulseEvent.EventObject(
                name = "share",
                type = "UIElement",
                element_type = "Button",
                categories = mapOf("channel" to channel),
            ),
        ).withTarget(
            targetId = adId.toString(),
            targetType = "ClassifiedAd",
        ).withVertical(pulseVertical)
}
