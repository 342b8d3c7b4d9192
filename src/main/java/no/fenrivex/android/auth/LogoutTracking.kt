/*
 * Describes the click on the log-out button of "My page" as a Pulse event with the Open intent,
 * returning whatever PulseEvent.clickObject builds.
 */
package no.fenrivex.android.auth

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The tap on my page's log out entry. */
object LogoutTracking {
    fun trackLogout() = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        pageName = "My page",
        elementInfo = PulseEvent.EventObject(name = "Log out", type = "UIElement", element_type = "Button"),
    )
}
