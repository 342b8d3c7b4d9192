/*
 * Builds analytics events for a front-page content card and hands each one to the injected tracker
 * helper. The three methods make one event each: a view with the Show intent, a click with the
 * Open intent, and a dismissal with the Dismiss intent. All three share the same object label, the
 * same UIElement object shape, "position" and "pageType" categories, and vertical. The class keeps
 * no state beyond the helper, so the methods can be called in any order.
 */
package com.oblera.nmp.frontpage.ui.components.contentcards

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * The label passed as the second argument to every event built below. It is a public top-level
 * constant, so other code can use the same value.
 */
const val BRAZE_CONTENT_CARD = "Braze content card"

class ContentCardTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
) {

    /**
     * cardId fills both name and object_name, and cardLocation becomes the "position" category.
     * The element type is fixed at "Card".
     */
    fun trackViewContentCard(cardId: String, cardLocation: String) {
        pulseTrackerHelper.track(
            PulseEvent.viewObject(
                PulseIntent.Show,
                BRAZE_CONTENT_CARD,
                PulseEvent.EventObject(
                    name = cardId,
                    object_name = cardId,
                    type = "UIElement",
                    element_type = "Card",
                    categories = mapOf(
                        "position" to cardLocation,
                        "pageType" to "Frontpage",
                    ),
                ),
            ).withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical"),
        )
    }

    fun trackClickOnContentCard(cardId: String, cardLocation: String, buttonClicked: Boolean) {
        // Only clicks distinguish their target. For example, buttonClicked=true reports
        // element_type "Button", while false keeps "Card" as the view and dismiss events do.
        val elementType = if (buttonClicked) "Button" else "Card"

        pulseTrackerHelper.track(
            PulseEvent.clickObject(
                PulseIntent.Open,
                BRAZE_CONTENT_CARD,
                PulseEvent.EventObject(
                    name = cardId,
                    object_name = cardId,
                    type = "UIElement",
                    element_type = elementType,
                    categories = mapOf(
                        "position" to cardLocation,
                        "pageType" to "Frontpage",
                    ),
                ),
            ).withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical"),
        )
    }

    /**
     * A dismissal is built with clickObject, not a factory of its own. Only the Dismiss intent
     * tells it apart from a plain card click, which uses Open.
     */
    fun trackDismissContentCard(cardId: String, cardLocation: String) {
        pulseTrackerHelper.track(
            PulseEvent.clickObject(
                PulseIntent.Dismiss,
                BRAZE_CONTENT_CARD,
                PulseEvent.EventObject(
                    name = cardId,
                    object_name = cardId,
                    type = "UIElement",
                    element_type = "Card",
                    categories = mapOf(
                        "position" to cardLocation,
                        "pageType" to "Frontpage",
                    ),
                ),
            ).withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical"),
        )
    }
}
