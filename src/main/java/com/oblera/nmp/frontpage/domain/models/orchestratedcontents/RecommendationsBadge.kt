/*
 * Pairs a required label and style with an optional icon name for a badge.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationsBadge(
    val iconWarpName: String? = null,
    val label: String,
    val style: RecommendationsBadgeStyle,
)
