package no.fenrivex.recommerce.adinput

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The ad management page shows the button to the ad's transaction status. */
fun viewTjtStatusButton(adId: Long): PulseEvent = PulseEvent.viewObject(
    eventObject = PulseEvent.EventObject(
        name = "see-transaction-status",
        elementType = "UIElement",
        elementRole = "Button",
        classifiedAds = listOf(PulseEvent.ClassifiedAd(id = adId.toString())),
    ),
)

/** The user taps the button to the ad's transaction status. */
fun clickTjtStatusButton(adId: Long): PulseEvent = PulseEvent.clickObject(
    intent = PulseIntent.Open,
    title = "See transaction status",
    eventObject = PulseEvent.EventObject(
        name = "see-transaction-status",
        elementType = "UIElement",
        elementRole = "Button",
        classifiedAds = listOf(PulseEvent.ClassifiedAd(id = adId.toString())),
    ),
)
