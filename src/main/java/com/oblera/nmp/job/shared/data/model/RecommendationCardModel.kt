package com.oblera.nmp.job.shared.data.model

import no.fenrivex.recommendationsapi.model.Tracking

/** One recommended job ad as its card shows it: title, company, place and time, image and labels. */
data class RecommendationCardModel(
    val adId: Long,
    val jobTitle: String,
    val companyName: String,
    val locationAndTimeRelative: String,
    val imageUrl: String?,
    val easyApplyLabel: String? = null,
    val deadlineLabel: String? = null,
    val p4pLabel: String? = null,
    val tracking: Tracking? = null,
)
