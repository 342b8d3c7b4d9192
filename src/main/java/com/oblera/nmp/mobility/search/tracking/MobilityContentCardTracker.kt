package com.oblera.nmp.mobility.search.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.promotions.contentcard.ContentCard

/** Tells the tracker of a vehicle result list's content card that was clicked or dismissed. */
class MobilityContentCardTracker(private val tracker: PulseTrackerHelper) {
    fun track(card: ContentCard, clicked: Boolean) {
        tracker.track(
            PulseEvent.clickObject(
                intent = if (clicked) PulseIntent.Open else PulseIntent.Dismiss,
                title = "Content card",
                eventObject = PulseEvent.EventObject(id = card.cardId, type = "ContentCard", name = card.title),
            ),
        )
    }
}
