package com.oblera.nmp.frontpage.domain.models.recommendations

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.PulseTracking

/**
 * Represents an external recommendation,
 * with image, description, URL target, unique display key, tracking data and overlay.
 *
 * @property recommendationImage: The image for the recommendation.
 * @property description: The description of the recommendation.
 * @property overlay: Optional overlay for external recommendation. The overlay element responsible for showing elements on top of the image.
 * @property urlTarget: The target URL.
 * @property uniqueDisplayKey: The unique display key.
 * @property pulseTracking: The tracking data for the external recommendation.
 */
data class RecommendationExternal(
    val recommendationImage: RecommendationImage,
    val description: String?,
    val overlay: ExternalOverlay? = null,
    val urlTarget: String,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null,
) : Recommendation(uniqueDisplayKey, pulseTracking)
