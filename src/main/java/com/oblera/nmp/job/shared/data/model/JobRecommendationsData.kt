/*
 * Maps a recommendations API result into job card data for display. toJobRecommendationsData
 * filters the result's items and turns each kept ad into a card through toRecommendationCardModel,
 * which builds the card's subtitle with getLocationAndTimeRelative.
 */
package com.oblera.nmp.job.shared.data.model

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryResult

/** The job recommendations for an ad: the cards, the source's total count and its tracking context. */
data class JobRecommendationsData(
    val jobs: List<RecommendationCardModel>,
    val totalCount: Int,
    val trackingContext: Map<String, Any>?,
)

fun DiscoveryResult.toJobRecommendationsData(): JobRecommendationsData {
    return JobRecommendationsData(
        jobs = items
            .mapNotNull {
                // Only ad items with both a description and a company name become cards, and all
                // other items are dropped, so jobs can be shorter than totalCount, which comes
                // from the result's size.
                when (it) {
                    is DiscoveryAdItem -> if (
                        it.description == null ||
                        it.content?.companyName == null
                    )
                        null
                    else
                        it.toRecommendationCardModel()

                    else -> null
                }
            },
        totalCount = size,
        trackingContext = trackingContext
    )
}

fun DiscoveryAdItem.toRecommendationCardModel(): RecommendationCardModel {
    return RecommendationCardModel(
        adId = id.toLong(),
        jobTitle = description ?: "",
        companyName = content?.companyName ?: "",
        locationAndTimeRelative = getLocationAndTimeRelative(location ?: "", content?.publishedRelative ?: ""),
        imageUrl = UrlResolver(image.url, UrlResolver.AddUrlDim.NONE).resolveUrl(0, 0),
        easyApplyLabel = overlay?.easyApply?.label,
        deadlineLabel = overlay?.deadline?.label,
        p4pLabel = overlay?.p4p?.label,
        tracking = tracking
    )
}


/**
 * Joins the two parts with a bullet only when both are non-blank; for example, "Oslo" and "2 days
 * ago" give "Oslo • 2 days ago". A blank part is left out with no separator, and two blank parts
 * give an empty string.
 */
fun getLocationAndTimeRelative(location: String, publishedRelative: String): String {
    return when {
        location.isNotBlank() && publishedRelative.isNotBlank() -> "$location • $publishedRelative"
        location.isNotBlank() -> location
        publishedRelative.isNotBlank() -> publishedRelative
        else -> ""
    }
}
