package no.fenrivex.android.track.domain

import android.content.Context
import no.fenrivex.android.track.pulseTrackerHelper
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

    /** The user opens the help centre from the support sheet. */
    fun trackClickOnCustomerService(context: Context) {
        context.pulseTrackerHelper().track(
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                pageName = "My page",
                elementInfo = PulseEvent.EventObject(name = "Customer service", type = "UIElement", element_type = "Button"),
            )
        )
    }

    /** The user opens the contact page [url] from the support sheet. */
    fun trackClickOnChatWithUs(context: Context, url: String) {
        context.pulseTrackerHelper().track(
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                pageName = "My page",
                elementInfo = PulseEvent.EventObject(name = "Chat with us", type = "UIElement", element_type = "Button"),
            ).withTarget(targetId = url, targetType = "ExternalContent")
        )
    }
}
