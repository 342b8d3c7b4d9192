/*
 * Immutable tracking values for smart search, where each field defaults to zero or empty text.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

data class TrackingData(
    val currentIteration: Int = 0,
    val totalIterations: Int = 0,
    val modelText: String = "",
    val recommendationAdsCount: Int = 0,
    val searchAdsCount: Int = 0,
    val showMoreClickNumber: Int = 0,
)
