package com.oblera.nmp.mobility.landingpage.data.mappers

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
import com.oblera.nmp.mobility.landingpage.domain.models.RecommendationTracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.formatting.formatNumberNullDigits

internal object MobilityLandingPageMapper {
    /**
     * A null key or value becomes an empty string, so a parameter is never dropped at this step.
     */
    private fun SearchParam.toDomain() = MobilitySearchParams(
        key = key.orEmpty(),
        value = value.orEmpty()
    )

    /**
     * A null items list stays null instead of becoming empty; when items are present, every one is
     * kept.
     */
    fun Categories.toDomain() = MobilityLandingPageCategory(
        header = header,
        items = items?.map { it.toDomain() }
    )

    /**
     * Title and hits default to empty text, while searchKey, webViewLink and trackingEvent stay
     * nullable and pass through unchanged.
     */
    private fun CategoryItem.toDomain() = MobilityCategory(
        title = title.orEmpty(),
        hits = hits.orEmpty(),
        searchKey = searchKey,
        params = params?.map { it.toDomain() },
        webViewLink = webViewLink,
        trackingEvent = trackingEvent
    )

    /**
     * mapNotNull discards items that convert to null. For example, three items where one has no
     * searchKey yield a list of two.
     */
    fun Collections.toDomain() = MobilityLandingPageCollection(
        header = header,
        items = items?.mapNotNull { it.toDomain() }
    )

    /**
     * Yields null when searchKey is null; the section converter filters these out.
     */
    private fun CollectionItem.toDomain() = searchKey?.let {
        MobilityCollection(
            title = title.orEmpty(),
            hits = hits.orEmpty(),
            imageUrl = imageUrl,
            searchKey = searchKey,
            searchParams = searchParams?.map { param -> param.toDomain() },
            id = id.orEmpty(),
            subVertical = subVertical,
            trackingEvent = trackingEvent
        )
    }

    fun LastSearches.toDomain() = MobilityLandingPageLastSearch(
        header = header,
        items = items?.mapNotNull { it.toDomain() }
    )

    /**
     * Items without a searchKey are dropped here as well. Each params entry has a key with a list
     * of values, and flatMap expands it into one parameter per value. For example, key "k" with
     * values "x" and "y" gives two parameters, both keyed "k".
     */
    private fun LastSearchItem.toDomain() = searchKey?.let {
        MobilityLastSearch(
            description = description.orEmpty(),
            hits = hits.formatNumberNullDigits(),
            searchKey = searchKey,
            searchParams = params?.flatMap { pair -> pair.value.map { value -> MobilitySearchParams(pair.key, value) } },
            trackingEvent = trackingEvent
        )
    }


    /**
     * The items become the recommendation field, a null list stays null, and trackingContext is
     * copied as is.
     */
    fun Recommendations.toDomain() = MobilityLandingPageRecommendation(
        header = header,
        recommendation = items?.map { it.toDomain() },
        trackingContext = trackingContext
    )

    /**
     * Metadata fills owner and type fills url, and a null imageUrl becomes an empty string.
     * Tracking exists only when the pulse recommendation event list is present. Its click and view
     * fields each take the first event of that type, or null if none matches.
     */
    private fun RecommendationItem.toDomain(): MobilityRecommendation {
        return MobilityRecommendation(
            itemId = this.itemId,
            title = this.title,
            owner = this.metadata,
            url = this.type,
            price = this.price,
            imageUrl = imageUrl ?: "",
            tracking = this.tracking?.pulse?.recommendation?.let { recommendation ->
                RecommendationTracking(
                    click = recommendation.firstOrNull { PulseTrackerHelper.isPulseEventOfType(it, "click") },
                    view = recommendation.firstOrNull { PulseTrackerHelper.isPulseEventOfType(it, "view") }
                )
            }
        )
    }
}
