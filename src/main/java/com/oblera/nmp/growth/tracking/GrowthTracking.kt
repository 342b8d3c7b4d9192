package com.oblera.nmp.growth.tracking

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The Pulse events of the rewards pages. */
object GrowthTracking {
    private const val REWARDS_CENTER = "Rewards center"

    /** The rewards centre was shown. */
    fun trackViewRewardCenter(): PulseEvent =
        PulseEvent.viewObject(
            title = REWARDS_CENTER,
            eventObject = PulseEvent.EventObject(type = "Page", name = REWARDS_CENTER),
        )

    /** A trending item's button was tapped; [url] is where it leads. */
    fun trackClickTrendingItem(name: String, url: String?): PulseEvent =
        PulseEvent.clickObject(
            intent = PulseIntent.Create,
            title = REWARDS_CENTER,
            eventObject = PulseEvent.EventObject(elementType = "Button", text = name, context = mapOf("url" to url)),
        )

    /** A challenge's call to action was tapped. */
    fun trackClickChallengeCta(id: String, text: String): PulseEvent =
        PulseEvent.clickObject(
            title = "Challenge details",
            eventObject = PulseEvent.EventObject(elementType = "Button", id = id, text = text),
        )

    /** A primary button of the rewards podlet on ad [adId] was tapped; [link] is where it leads. */
    fun trackClickRewardsPodletCta(link: String, adId: String): PulseEvent =
        PulseEvent.clickObject(
            title = "Rewards podlet",
            eventObject = PulseEvent.EventObject(elementType = "Button", id = adId, context = mapOf("url" to link)),
        )
}
