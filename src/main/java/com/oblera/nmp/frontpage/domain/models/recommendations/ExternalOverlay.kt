/*
 * Label and style for an external overlay; with no arguments the label is null and the style is
 * DEFAULT.
 */
package com.oblera.nmp.frontpage.domain.models.recommendations

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ExternalOverlay(
    val label: String? = null,
    val style: RecommendationExternalOverlayStyle = RecommendationExternalOverlayStyle.DEFAULT
)
