package no.fenrivex.android.track.domain

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** Events of the user's own account. */
object UserTracking {
    /** The user asks for a copy of the data the service keeps about them. */
    fun trackDownloadGDPRTakeout() = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        pageName = "Settings",
        elementInfo = PulseEvent.EventObject(name = "Download my data", type = "UIElement", element_type = "Button"),
    )

    /** The user changes how a saved search notifies them. */
    fun trackEditSavedSearchNotifications() = PulseEvent.clickObject(
        intent = PulseIntent.Edit,
        pageName = "Saved searches",
        elementInfo = PulseEvent.EventObject(name = "Saved search notifications", type = "UIElement", element_type = "Switch"),
    )
}
