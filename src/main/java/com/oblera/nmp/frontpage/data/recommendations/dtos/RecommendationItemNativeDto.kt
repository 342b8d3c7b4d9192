package com.oblera.nmp.frontpage.data.recommendations.dtos

/**
 * An internal const, so it stays module-only and is inlined wherever used.
 */
internal const val ITEM_NATIVE_RECOS_API_V0_NAME = "NATIVE"

/** A display-ad slot that the API placed in the feed; the ad itself comes from the ad server. */
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
internal data class RecommendationItemNativeDto(
    @com.fasterxml.jackson.annotation.JsonProperty("id") val id: String? = null,
) : RecommendationItemDto()
