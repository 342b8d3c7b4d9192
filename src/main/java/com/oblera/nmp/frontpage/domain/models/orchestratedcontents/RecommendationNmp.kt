/*
 * Domain model of one recommended ad, with its id, Pulse vertical, image, and optional
 * description, price, location and badge.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import no.fenrivex.android.track.pulse.event.PulseVertical

data class RecommendationNmp(
    val adId: Long,
    val pulseVertical: PulseVertical,
    val description: String?,
    val recommendationsImage: RecommendationsImage,
    val price: RecommendationNmpPrice?,
    val location: String?,
    val badge: RecommendationsBadge? = null,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null
) : Recommendation(uniqueDisplayKey, pulseTracking)
