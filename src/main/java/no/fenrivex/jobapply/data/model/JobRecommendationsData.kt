package no.fenrivex.jobapply.data.model

import no.fenrivex.android.track.TrackingContext

/**
 * Data class representing the results of the loading of Job Recommendations from Discovery API
 */
data class JobRecommendationsData(
    val items: List<RecommendationCardModel>,
    val size: Int,
    val trackingContext: TrackingContext?
)
