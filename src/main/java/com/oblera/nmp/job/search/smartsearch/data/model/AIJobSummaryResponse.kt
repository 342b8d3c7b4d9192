package com.oblera.nmp.job.search.smartsearch.data.model

/** The AI-written summary of one job ad, as the smart search service answers it. */
data class AIJobSummaryResponse(
    val adId: String,
    val summary: String,
)
