/*
 * Builds Pulse events for the recommerce discovery front page: one page view and one category-link
 * click. Both are tagged with the recommerce vertical.
 */
package no.fenrivex.android.track.domain

import kotlin.collections.listOfNotNull
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

class ExploreTracking {

    companion object {

        /**
         * listOfNotNull over a single non-null pair gives the one-entry map {pageNumber=1}, so the
         * page number is always 1 and stays an Int.
         */
        fun trackViewBapDiscover() = PulseEvent
            .viewObject(
                elementInfo = PulseEvent.EventObject(
                    name = "bap-discovery:bap_pv06",
                    type = "MarketFrontpage",
                    object_name = "Bap - Discovery",
                    categories = listOfNotNull("pageNumber" to 1).toMap(),
                ),
            ).withVertical(
                vertical = PulseVerticalHelper.Vertical.recommerce.value,
            )

        /**
         * position becomes a string, e.g. 3 -> "3", and categoryId becomes the target id with
         * target type "Listing", so the event records both the link clicked and the listing it
         * opens.
         */
        fun trackClickBapDiscoverCategory(
            category: String,
            categoryId: String,
            position: Int,
        ) = PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                pageName = "Go to category listing",
                elementInfo = PulseEvent.EventObject(
                    name = "MarketFrontpage:category-link",
                    type = "UIElement",
                    object_name = category,
                    element_type = "Link",
                    categories = mapOf(
                        "position" to "$position"
                    ),
                )
            )
            .withTarget(
                targetId = categoryId,
                targetType = "Listing",
            ).withVertical(
                vertical = PulseVerticalHelper.Vertical.recommerce.value,
            )
    }
}
