/*
 * Builds tracking events for the onboarding sheet as nested maps and sends each one through
 * trackAny. A page view goes out as type "View" with the page's position. A close goes out as
 * "Click" with no position. Both carry the vertical's value and the page title inside a UIElement
 * object.
 */
package com.oblera.nmp.onboarding

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper

/** Tracks the onboarding sheet: each page the user sees and where the user closes it. */
class OnBoardingTracker(private val tracker: PulseTrackerHelper) {
    fun trackViewOnBoardingPage(vertical: PulseVerticalHelper.Vertical, position: Int, itemTitle: String) {
        tracker.trackAny(event("View", "Onboarding page", vertical, itemTitle, position))
    }

    fun trackCloseOnBoarding(vertical: PulseVerticalHelper.Vertical, itemTitle: String) {
        tracker.trackAny(event("Click", "Close onboarding", vertical, itemTitle, null))
    }

    /**
     * For a close, position is null, so the map holds a null value under "position" rather than
     * leaving the key out.
     */
    private fun event(type: String, name: String, vertical: PulseVerticalHelper.Vertical, itemTitle: String, position: Int?) =
        mapOf(
            "@type" to type,
            "name" to name,
            "vertical" to mapOf("name" to vertical.value),
            "object" to mapOf("@type" to "UIElement", "elementType" to "Onboarding", "name" to itemTitle, "position" to position),
        )
}
