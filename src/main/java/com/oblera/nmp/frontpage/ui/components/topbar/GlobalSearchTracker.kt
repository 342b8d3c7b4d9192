/*
 * Reports a tap on the front-page global search to Pulse analytics. Each call builds a click event
 * with fixed page, element and vertical values and hands it to the injected tracker helper.
 */
package com.oblera.nmp.frontpage.ui.components.topbar

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

class GlobalSearchTracker(
    private val pulseTrackerHelper: PulseTrackerHelper
) {

    fun trackClickGlobalSearch() {
        // A new event is built on every call. withVertical tags it with the common-pages vertical
        // and a fixed vertical detail before it is sent.
        val pulseEvent = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            pageName = "Front search clicked",
            elementInfo = PulseEvent.EventObject(
                name = "s_ev20",
                type = "UIElement",
                object_name = "Global search"
            )
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.commonPages.value,
            verticalDetail = "MarketplaceVertical"
        )

        pulseTrackerHelper.track(pulseEvent)
    }
}
