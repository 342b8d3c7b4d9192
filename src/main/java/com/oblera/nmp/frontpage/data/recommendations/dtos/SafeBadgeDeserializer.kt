package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.oblera.nmp.frontpage.data.SafeObjectDeserializer

/**
 * Deserializer for badge objects.
 * Uses SafeObjectDeserializer to wrap RecommendationsBadgeDto parsing.
 */
class SafeBadgeDeserializer : SafeObjectDeserializer<RecommendationsBadgeDto>(
    RecommendationsBadgeDto::class.java,
    "SafeBadgeDeserializer"
)
