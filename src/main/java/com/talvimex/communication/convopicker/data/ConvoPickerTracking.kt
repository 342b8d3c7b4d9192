/*
 * Builds the pick-buyer screen's tracking events. Each function makes a click or view event with
 * an intent, a name and a button element, then tags it with the common pages vertical and
 * "MarketplaceVertical".
 */
package com.talvimex.communication.convopicker.data

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The pick-buyer screen's events: choosing a buyer to review, and inviting a buyer to a car contract. */
object ConvoPickerTracking {
    /**
     * The given name serves as both the element's name and its object name, with type UIElement
     * and element type Button.
     */
    private fun element(name: String) = PulseEvent.EventObject(name = name, type = "UIElement", object_name = name, element_type = "Button")

    fun trackSelectBuyerForReview(): PulseEvent =
        PulseEvent.clickObject(PulseIntent.Open, "Select buyer for review", element("Select buyer"))
            .withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical")

    fun trackClickInviteBuyerLater(): PulseEvent =
        PulseEvent.clickObject(PulseIntent.Open, "Invite buyer later", element("Invite buyer later"))
            .withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical")

    /**
     * The ad id becomes the element's name as text, so ad 123 gives an element named "123".
     */
    fun trackViewInviteBuyer(adId: Long): PulseEvent =
        PulseEvent.viewObject(PulseIntent.Show, "Invite buyer", element(adId.toString()))
            .withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical")

    fun trackViewSelectBuyerSellerForReview(adId: String): PulseEvent =
        PulseEvent.viewObject(PulseIntent.Show, "Select buyer for review", element(adId))
            .withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical")
}
