/*
 * Holds one ad card's display data: description, image, optional price, location, overlay and
 * shipping label, plus its numeric ad id and Pulse vertical.
 */
package com.oblera.nmp.frontpage.domain.models.recommendations

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.PulseTracking
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * The display key and tracking are overridden here and also passed to the Recommendation
 * constructor, so the subclass and base class get the same values.
 */
data class RecommendationNmp(
    val pulseVertical: PulseVertical,
    val description: String?,
    val recommendationImage: RecommendationImage,
    val price: Price?,
    val location: String?,
    val overlay: Overlay? = null,
    val shippingOptionLabel: String? = null,
    val adId: Long,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null
) : Recommendation(uniqueDisplayKey = uniqueDisplayKey, pulseTracking = pulseTracking)
