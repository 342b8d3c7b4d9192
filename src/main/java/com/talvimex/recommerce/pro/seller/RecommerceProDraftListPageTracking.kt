/*
 * Builds a Pulse click event for deleting a draft ad. The event lists only the given ad id, with a
 * placeholder category and an empty content id, and is tagged with the Recommerce webstore
 * vertical under the MarketplaceVertical namespace.
 */
package com.talvimex.recommerce.pro.seller

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object RecommerceProDraftListPageTracking {
    /**
     * Only builds and returns the event, and nothing here sends it, so the caller must dispatch
     * it.
     */
    fun trackClickDeleteDraft(adId: String): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Delete,
            pageName = "Boost - Delete Draft",
            `object` = PulseEvent.EventObject(
                elementName = "delete_draft_button",
                elementType = "UIElement",
                iconType = "Button",
                classifiedAd = listOf(
                    PulseEvent.ClassifiedAd(id = adId, category = "n/a", contentId = ""),
                ),
            ),
        ).withVertical(
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
            namespace = "MarketplaceVertical",
        )
    }
}
