/*
 * Domain value for a crossbrand overlay, holding an optional price and optional text.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationCrossbrandOverlay(
    val price: Int? = null,
    val text: String? = null,
)
