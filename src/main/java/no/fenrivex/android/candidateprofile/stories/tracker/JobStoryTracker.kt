/*
 * Builds Pulse click events for the job saved-search stories; both public functions pass a button
 * name to click, which adds the shared Open intent, title and Button element type.
 */
package no.fenrivex.android.candidateprofile.stories.tracker

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The job saved-search stories' Pulse events. */
object JobStoryTracker {
    private fun click(name: String) = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        title = "Job saved search stories",
        eventObject = PulseEvent.EventObject(name = name, elementType = "Button"),
    )

    fun trackSeeAll() = click("See all saved searches")
    fun trackOpenStory() = click("Open story")
}
