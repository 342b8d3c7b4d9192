/*
 * Holds a singleton of builders for fashion hub tracking events. Each builder returns a Pulse view
 * or click event tagged with the recommerce vertical. All except trackViewEntryPoint and
 * trackClickOnFashionEntry also set the vertical detail "fashion_hub". Nullable arguments fall
 * back to fixed defaults, often "N/A", so callers may pass values they only sometimes have. Click
 * builders for actions that open something add a target through withTarget.
 */
package no.fenrivex.android.track.domain

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object FashionHubTracking {

    /**
     * A null objectType becomes "MarketFrontpage"; eventName goes into object_name as given, null
     * included, and no element name is set.
     */
    fun trackViewFashionHub(
        eventName: String?,
        objectType: String?,
    ) = PulseEvent
        .viewObject(
            intent = PulseIntent.View,
            pageName = "FHB_pv01",
            elementInfo = PulseEvent.EventObject(
                type = objectType ?: "MarketFrontpage",
                object_name = eventName
            ),
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.recommerce.value,
            verticalDetail = "fashion_hub"
        )

    /**
     * The categories map mixes String values with the Long numItems. categoryLevel goes in the
     * separate category field, and a null objectId or eventName becomes "N/A" or "Search result".
     */
    fun trackViewSearchResultFashionHub(
        objectId: String?,
        eventName: String?,
        categoryLevel: String,
        query: String,
        numItems: Long,
        selectionFiltersName: String,
        selectionFiltersValue: String,
        selectionFiltersValueId: String,
    ) = PulseEvent
        .viewObject(
            intent = PulseIntent.View,
            pageName = "FHB_pv02",
            elementInfo = PulseEvent.EventObject(
                name = objectId ?: "N/A",
                type = "Listing",
                object_name = eventName ?: "Search result",
                categories = mapOf(
                    "query" to query,
                    "numItems" to numItems,
                    "filters_name" to selectionFiltersName,
                    "filters_value" to selectionFiltersValue,
                    "filters_valueId" to selectionFiltersValueId,
                ),
                category = categoryLevel
            )
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.recommerce.value,
            verticalDetail = "fashion_hub"
        )

    /**
     * styleIndex is stored under "index" here, while the explore carousel builders put the same
     * kind of value under "position".
     */
    fun trackViewStylePage(
        styleIndex: String,
        objectId: String?,
        eventName: String?,
        objectType: String?,
        categoryLevel: String,
    ) = PulseEvent
        .viewObject(
            intent = PulseIntent.View,
            pageName = "FHB_pv03",
            elementInfo = PulseEvent.EventObject(
                name = objectId ?: "N/A",
                type = objectType ?: "Listing",
                object_name = eventName ?: "Style collection",
                categories = mapOf(
                    "index" to styleIndex
                ),
                category = categoryLevel
            )
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.recommerce.value,
            verticalDetail = "fashion_hub"
        )


    /**
     * Uses intent Show for the banner appearing; trackClickOnFashionEntry sends the same name
     * shape, element type and categories with intent Open, so a view and a click can be paired by
     * position.
     */
    fun trackViewEntryPoint(
        position: String,
    ) = PulseEvent
        .viewObject(
            intent = PulseIntent.Show,
            pageName = "Explore fashion hub",
            elementInfo = PulseEvent.EventObject(
                name = "FHB_ev01",
                type = "UIElement",
                element_type = "Banner",
                categories = mapOf(
                    "position" to position,
                    "object_source" to "Entry point"
                )
            )
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.recommerce.value,
        )

    /**
     * Passes the vertical positionally and sets no vertical detail, matching trackViewEntryPoint.
     */
    fun trackClickOnFashionEntry(
        position: String,
    ) = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        pageName = "Explore fashion hub",
        elementInfo = PulseEvent.EventObject(
            name = "FHB_ev02",
            type = "UIElement",
            element_type = "Banner",
            categories = mapOf(
                "position" to position,
                "object_source" to "Entry point"
            )
        )
    ).withVertical(PulseVerticalHelper.Vertical.recommerce.value)

    /**
     * The element name falls back in order: objectId if given, else the route level code ("L3" ->
     * "FHB_ev05"), else "N/A". pageName defaults to e.g. "Go to fashion hub L3". correlationId
     * uses targetId before its fallback is applied, so a null targetId gives "<recommerce
     * value>>null>L3" while the target id field reads "N/A".
     */
    fun trackClickOnFashionCategory(
        routeLevel: String,
        objectId: String?,
        eventName: String?,
        objectType: String?,
        elementType: String?,
        targetId: String?,
        targetType: String?,
        targetName: String?,
    ) = PulseEvent
        .clickObject(
            intent = PulseIntent.Open,
            pageName = eventName ?: "Go to fashion hub $routeLevel",
            elementInfo = PulseEvent.EventObject(
                name = objectId ?: when (routeLevel) {
                    "L1" -> "FHB_ev03"
                    "L2" -> "FHB_ev04"
                    "L3" -> "FHB_ev05"
                    "L4" -> "FHB_ev06"
                    else -> "N/A"
                },
                type = objectType ?: "UIElement",
                object_name = "Explore category",
                element_type = elementType ?: "Pill",
            )
        ).withTarget(
            targetId = targetId ?: "N/A",
            targetType = targetType ?: "Listing",
            targetName = targetName ?: "Search result",
            correlationId = "${PulseVerticalHelper.Vertical.recommerce.value}>$targetId>$routeLevel"
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.recommerce.value,
            verticalDetail = "fashion_hub",
        )

    /**
     * Same payload as trackExploreSwipeStyleCollection except the name "FHB_ev07" and that this is
     * a view event; the swipe is a click event with intent Show.
     */
    fun trackExploreViewStyleCollection(styleIndex: String) = PulseEvent
        .viewObject(
            intent = PulseIntent.Show,
            pageName = "Explore style collection",
            elementInfo = PulseEvent.EventObject(
                name = "FHB_ev07",
                type = "UIElement",
                element_type = "Carousel",
                categories = mapOf(
                    "object_placement" to "Explore now",
                    "position" to styleIndex
                )
            )
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.recommerce.value,
            verticalDetail = "fashion_hub",
        )

    /**
     * A swipe is sent as a click event, yet with intent Show rather than Open, since it moves the
     * carousel instead of opening a target.
     */
    fun trackExploreSwipeStyleCollection(styleIndex: String) = PulseEvent
        .clickObject(
            intent = PulseIntent.Show,
            pageName = "Explore style collection",
            elementInfo = PulseEvent.EventObject(
                name = "FHB_ev08",
                type = "UIElement",
                element_type = "Carousel",
                categories = mapOf(
                    "object_placement" to "Explore now",
                    "position" to styleIndex
                )
            )
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.recommerce.value,
            verticalDetail = "fashion_hub",
        )

    /**
     * styleIndex goes under "position" with placement "Explore now"; every target field and the
     * page name have their own default, and the target ones all become "N/A" when null.
     */
    fun trackClickExploreStyle(
        styleIndex: String,
        objectId: String?,
        objectType: String?,
        objectElementType: String?,
        targetId: String?,
        targetName: String?,
        targetType: String?,
        eventName: String?,
    ) =
        PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                pageName = eventName ?: "Explore style collection",
                elementInfo = PulseEvent.EventObject(
                    name = objectId ?: "FHB_ev09",
                    type = objectType ?: "UIElement",
                    element_type = objectElementType ?: "Card",
                    categories = mapOf(
                        "object_placement" to "Explore now",
                        "position" to styleIndex
                    )
                )
            ).withTarget(
                targetId = targetId ?: "N/A",
                targetType = targetType ?: "N/A",
                targetName = targetName ?: "N/A",
            ).withVertical(
                vertical = PulseVerticalHelper.Vertical.recommerce.value,
                verticalDetail = "fashion_hub",
            )

    /** A part of the hub (location) that failed to load, and how (errorType: "loading" or "style"). */
    fun trackLoadingFailure(location: String, errorType: String) = PulseEvent
        .viewObject(
            intent = PulseIntent.Show,
            pageName = "Loading failure",
            elementInfo = PulseEvent.EventObject(
                name = location,
                type = "UIElement",
                element_type = "Error",
                categories = mapOf("error_type" to errorType),
            )
        ).withVertical(
            vertical = PulseVerticalHelper.Vertical.recommerce.value,
            verticalDetail = "fashion_hub",
        )
}
