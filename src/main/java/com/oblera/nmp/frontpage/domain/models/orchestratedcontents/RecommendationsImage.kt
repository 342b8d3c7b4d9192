package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

/**
 * Domain model for a Recommendations Image.
 */
data class RecommendationsImage(
    val scalable: Boolean = true,
    val resolvedUrl: String = "",
    val aspectRatio: Float = 1f,
    val description: String? = null,
)
