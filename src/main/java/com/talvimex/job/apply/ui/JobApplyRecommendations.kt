/*
 * Links the receipt's job recommendations to navigation and supplies fixed data for previews. A
 * click goes to the object page through the app navigator, identified only by the card's adId. The
 * preview object offers an empty set and a set of two cards.
 */
package com.talvimex.job.apply.ui

import android.content.Context
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.oblera.nmp.job.shared.data.model.RecommendationCardModel
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator

/** A recommended job on the receipt opens its ad page. */
internal fun recommendationClick(context: Context, recommendation: RecommendationCardModel) {
    context.navigator.set(context, GlobalScreens.ObjectPage(recommendation.adId))
}

/** The receipt's previews: without recommendations and with a few. */
internal object PreviewJobRecommendationsData {
    val noRecommendations = JobRecommendationsData(jobs = emptyList(), totalCount = 0, trackingContext = null)
    /**
     * totalCount is kept equal to the number of cards, which is two.
     */
    val someRecommendations = JobRecommendationsData(
        jobs = listOf(
            RecommendationCardModel(1L, "Senior Software Engineer", "Company", "Oslo • 1 day ago", null),
            RecommendationCardModel(2L, "Product Designer", "Company", "Bergen • 2 days ago", null),
        ),
        totalCount = 2,
        trackingContext = null,
    )
}
