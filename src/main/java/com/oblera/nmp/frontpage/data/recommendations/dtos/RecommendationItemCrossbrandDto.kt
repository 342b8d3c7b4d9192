/*
 * Deserializes one crossbrand recommendation item with Jackson. Unknown JSON keys are ignored and
 * every field defaults to null, so a partial item still parses. The image and overlay fields go
 * through SafeImageDeserializer and SafeBadgeDeserializer instead of default binding.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * Type name string for crossbrand items in the v0 recommendations API.
 */
internal const val ITEM_CROSSBRAND_RECOS_API_V0_NAME = "CROSSBRAND"

@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
internal data class RecommendationItemCrossbrandDto(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("image")
    @JsonDeserialize(using = SafeImageDeserializer::class)
    val image: RecommendationsImageDto? = null,
    @JsonProperty("price") val price: Int? = null,
    @JsonProperty("location") val location: String? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("overlay")
    @JsonDeserialize(using = SafeBadgeDeserializer::class)
    val badge: RecommendationsBadgeDto? = null,
    @JsonProperty("style") val style: String? = null,
    @JsonProperty("tracking") val tracking: RecommendationsTrackingDto? = null,
) : RecommendationItemDto()
