/*
 * Converts a Discovery API result into job recommendation data. Only ad items that have both a
 * description and a company name become cards. Each card joins its location and publish time into
 * one line and has its image URL resolved.
 */
@file:JvmName("JobRecommendationsDataKt")

package no.fenrivex.jobapply.data.model

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryResult

fun DiscoveryResult.toJobRecommendationsData(): JobRecommendationsData {
    // The size is copied from the result, not counted from the kept cards, so it can differ from
    // items.size. The tracking context is wrapped only when present.
    return JobRecommendationsData(
        items = this.items.filterIsInstance<DiscoveryAdItem>().mapNotNull {
            if (it.description != null && it.content?.companyName != null) {
                it.toRecommendationCardModel()
            } else {
                null
            }
        },
        size = this.size,
        trackingContext = if (this.trackingContext != null) {
            TrackingContext(this.trackingContext!!)
        } else {
            null
        }
    )
}

fun DiscoveryAdItem.toRecommendationCardModel(): RecommendationCardModel {
    return RecommendationCardModel(
        adId = id.toLong(),
        jobTitle = description ?: "",
        companyName = content?.companyName ?: "",
        locationAndTimeRelative = getLocationAndTimeRelative(
            location ?: "",
            content?.publishedRelative ?: ""
        ),
        imageUrl = UrlResolver(image.url, UrlResolver.AddUrlDim.NONE).resolveUrl(0, 0)
    )
}

/**
 * Returns the location and time text.
 * Treats location and time as optional. If both fields are present, adds a dot between them.
 */
fun getLocationAndTimeRelative(
    location: String,
    publishedRelative: String
): String {
    // Blank means empty or whitespace only. For example, "Oslo" and "2 days ago" give "Oslo • 2
    // days ago", while a blank location gives just "2 days ago".
    return if (location.isNotBlank() && publishedRelative.isNotBlank()) {
        location + " \u2022 " + publishedRelative
    } else if (location.isNotBlank()) {
        location
    } else if (publishedRelative.isNotBlank()) {
        publishedRelative
    } else {
        ""
    }
}
