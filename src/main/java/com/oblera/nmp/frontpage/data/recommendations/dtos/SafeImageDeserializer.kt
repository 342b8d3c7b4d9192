package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.oblera.nmp.frontpage.data.SafeObjectDeserializer

/**
 * Deserializer for image objects.
 * Uses SafeObjectDeserializer to wrap RecommendationsImageDto parsing.
 */
class SafeImageDeserializer : SafeObjectDeserializer<RecommendationsImageDto>(
    RecommendationsImageDto::class.java,
    "SafeImageDeserializer"
)
