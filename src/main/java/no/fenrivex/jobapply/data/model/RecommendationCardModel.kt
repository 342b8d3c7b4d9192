package no.fenrivex.jobapply.data.model

/**
 * Data for a job recommendation card.
 */
data class RecommendationCardModel(
    val adId: Long,
    val jobTitle: String,
    val companyName: String,
    val locationAndTimeRelative: String,
    val imageUrl: String?
)
