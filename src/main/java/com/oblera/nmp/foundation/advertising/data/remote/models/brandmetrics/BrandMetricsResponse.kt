package com.oblera.nmp.foundation.advertising.data.remote.models.brandmetrics

/**
 * The brand-metrics service's answer for one user: the id of the survey the user is eligible for,
 * or null when there is none.
 */
data class BrandMetricsResponse(
    val eligibilityId: String? = null,
)
