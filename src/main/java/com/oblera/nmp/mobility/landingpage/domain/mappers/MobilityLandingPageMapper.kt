/*
 * Turns the landing-page API sections (categories, collections, last searches, recommendations)
 * into domain models. Missing strings default to empty, and any attached tracking event becomes a
 * PulseTracking. Each public section mapper delegates to a private per-item mapper. The collection
 * and last-search mappers discard items that lack a search key. Click events pass through
 * generateSdrnId and modifyOrAddSdrnId, which rewrite the object and target ids into "sdrn:<client
 * id>:<type>:<id>" strings. View events get only their object id rewritten, with a fixed last
 * segment. The only shared value is the client id read by both id builders.
 */
package com.oblera.nmp.mobility.landingpage.domain.mappers

import com.oblera.nmp.mobility.landingpage.api.Categories
import com.oblera.nmp.mobility.landingpage.api.CategoryItem
import com.oblera.nmp.mobility.landingpage.api.CollectionItem
import com.oblera.nmp.mobility.landingpage.api.Collections
import com.oblera.nmp.mobility.landingpage.api.LastSearchItem
import com.oblera.nmp.mobility.landingpage.api.LastSearches
import com.oblera.nmp.mobility.landingpage.api.RecommendationItem
import com.oblera.nmp.mobility.landingpage.api.Recommendations
import com.oblera.nmp.mobility.landingpage.api.SearchParam
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCollection
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageCategory
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageCollection
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageLastSearch
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageRecommendation
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.mobility.landingpage.domain.models.MobilitySearchParams
import com.oblera.nmp.mobility.landingpage.domain.models.PulseTracking
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.formatting.formatNumberNullDigits

object MobilityLandingPageMapper {

    /**
     * Client id inserted as the second segment of every sdrn id built in this object.
     */
    private val pulseAppClientId: String
        // The same Pulse client id is used in debug and release builds
        get() = if (AppEnvironment.isDebug()) {
            "torifi"
        } else {
            "torifi"
        }

    private fun SearchParam.toDomain() = MobilitySearchParams(
        key = key.orEmpty(),
        value = value.orEmpty()
    )

    fun Categories.toDomain() = MobilityLandingPageCategory(
        header = header,
        items = items?.map { it.toDomain() }
    )

    private fun CategoryItem.toDomain() = MobilityCategory(
        title = title.orEmpty(),
        hits = hits.orEmpty(),
        searchKey = searchKey,
        params = params?.map { it.toDomain() },
        webViewLink = webViewLink,
        tracking = trackingEvent?.let { mapClickEventToPulseTracking(it) }
    )

    fun Collections.toDomain() = MobilityLandingPageCollection(
        header = header,
        items = items?.mapNotNull { it.toDomain() }
    )

    // Collections without a search key are dropped
    private fun CollectionItem.toDomain(): MobilityCollection? {
        // The elvis return inside the argument list leaves the function before the constructor
        // runs, so the caller's mapNotNull sees null.
        return MobilityCollection(
            title = title.orEmpty(),
            hits = hits.orEmpty(),
            imageUrl = imageUrl,
            searchKey = searchKey ?: return null,
            params = searchParams?.map { it.toDomain() },
            id = id.orEmpty(),
            subVertical = subVertical,
            tracking = trackingEvent?.let { mapClickEventToPulseTracking(it) }
        )
    }

    fun LastSearches.toDomain() = MobilityLandingPageLastSearch(
        header = header,
        items = items?.mapNotNull { it.toDomain() }
    )

    // Last searches without a search key are dropped; each value of a param becomes its own search param
    private fun LastSearchItem.toDomain(): MobilityLastSearch? {
        // Hits are formatted by formatNumberNullDigits rather than copied. A param with key "make"
        // and values ["a", "b"] yields two search params that share the key "make".
        return MobilityLastSearch(
        description = description.orEmpty(),
        hits = formatNumberNullDigits(hits),
        searchKey = searchKey ?: return null,
        params = params?.flatMap { param ->
            param.value.map { values ->
                MobilitySearchParams(
                    key = param.key,
                    value = values
                )
            }
        },
        tracking = trackingEvent?.let { mapClickEventToPulseTracking(it) }
    )
    }

    /**
     * trackingContext is passed positionally as the third constructor argument and is taken from
     * the section as it stands.
     */
    fun Recommendations.toDomain() = MobilityLandingPageRecommendation(
        header = header,
        items = items?.map { it.toDomain() },
        trackingContext
    )

    private fun RecommendationItem.toDomain(): MobilityRecommendation {
        // If the pulse recommendation list is absent, tracking stays null. Otherwise only the
        // first click event and the first view event are kept, and either can be null when no
        // entry of that type exists.
        val trackingFromItem = this.tracking?.pulse?.recommendation?.let { tracking ->
            @Suppress("UNCHECKED_CAST")
            val clickEvent = tracking.firstOrNull {
                // Each list entry is cast to a map so the PulseTrackerHelper extension can check
                // its event type; an entry that is not a map fails this cast.
                with(PulseTrackerHelper) { (it as Map<String, Any>).isPulseEventOfType("click") }
            } as Map<String, Any>?

            @Suppress("UNCHECKED_CAST")
            val viewEvent = tracking.firstOrNull {
                with(PulseTrackerHelper) { (it as Map<String, Any>).isPulseEventOfType("view") }
            } as Map<String, Any>?

            PulseTracking(
                click = clickEvent,
                view = viewEvent
            )
        }
        return MobilityRecommendation(
            itemId = itemId,
            title = title,
            metadata = metadata,
            type = type,
            price = price,
            imageUrl = imageUrl.orEmpty(),
            tracking = trackingFromItem
        )
    }

    /**
     * Rewrites the ids of the event's object and target as sdrn ids and wraps it as a click event.
     */
    private fun mapClickEventToPulseTracking(event: Map<String, Any?>): PulseTracking {
        // Working on a copy leaves the caller's event map unchanged.
        val updateTrackingEvent = event.toMutableMap()
        // The id is computed from the current object section before that section is replaced, so
        // generateSdrnId still sees the original id and type.
        updateTrackingEvent.modifyOrAddSdrnId("object", generateSdrnId(updateTrackingEvent["object"]))
        updateTrackingEvent.modifyOrAddSdrnId("target", generateSdrnId(updateTrackingEvent["target"]))
        @Suppress("UNCHECKED_CAST")
        return PulseTracking(click = updateTrackingEvent as Map<String, Any>)
    }

    fun mapViewEventToPulseTracking(event: Map<String, Any?>): PulseTracking {
        val updateTrackingEvent = event.toMutableMap()
        val objectMap: Map<*, *>? = event["object"] as? Map<*, *>
        // The type comes from the event's object section. If the section or its type is missing,
        // the string reads "null", e.g. "sdrn:torifi:null:MO_pv01".
        val sdrnId = "sdrn:$pulseAppClientId:${objectMap?.get("type")}:MO_pv01"
        updateTrackingEvent.modifyOrAddSdrnId("object", sdrnId)
        @Suppress("UNCHECKED_CAST")
        return PulseTracking(view = updateTrackingEvent as Map<String, Any>)
    }

    /**
     * Sets the id of the section under [key], creating the section if it is missing or not a map.
     */
    private fun MutableMap<String, Any?>.modifyOrAddSdrnId(key: String, newId: String) {
        val section = this[key] as? Map<*, *>
        // An existing section is copied and only its id is overwritten, keeping its other fields.
        // A missing or non-map section is replaced by a map holding just the id.
        this[key] = section?.toMutableMap()?.apply { put("id", newId) } ?: mapOf("id" to newId)
    }

    /**
     * Builds an sdrn id from the id and type of a tracking section.
     */
    private fun generateSdrnId(obj: Any?): String {
        val map = obj as? Map<*, *>
        val id = map?.get("id")
        var type = map?.get("type")
        // Two type names are shortened, and any other type passes through as is. For example, {id:
        // "42", type: "ClassifiedAd"} becomes "sdrn:torifi:classified:42", while a missing id or
        // type prints as "null".
        if (type == "UIElement") {
            type = "element"
        } else if (type == "ClassifiedAd") {
            type = "classified"
        }
        return "sdrn:$pulseAppClientId:$type:$id"
    }
}
