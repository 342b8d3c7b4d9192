package no.fenrivex.android.candidateprofile.common.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** A click on the button [name] of the salary flow's or the onboarding's page [page], as the next role step tracks its save. */
fun PulseTrackerHelper.trackStepClick(page: String, name: String) = track(
    PulseEvent.clickObject(
        intent = PulseIntent.Open,
        title = page,
        eventObject = PulseEvent.EventObject(name = name, elementType = "Button"),
    ).withVertical(PulseVerticalHelper.Job.job),
)
