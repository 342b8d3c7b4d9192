/*
 * Jackson-mapped recommended ad as received from the API, one subtype of RecommendationItemDto.
 * Every field is nullable, so missing keys arrive as null and RecommendationItemAdConverter
 * decides which items to drop.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON keys "ad-type", "image" and "overlay" are mapped to adType, discoveryImage and badge.
 */
internal data class RecommendationItemAdDto(

	@JsonProperty("ad-type")
	val adType: String?,

	@JsonProperty("description")
	val description: String?,

	@JsonProperty("image")
	val discoveryImage: RecommendationsImageDto?,

	@JsonProperty("price")
	val price: RecommendationItemAdPriceDto?,

	@JsonProperty("location")
	val location: String?,

	@JsonProperty("overlay")
	val badge: RecommendationsBadgeDto?,

	@JsonProperty("shippingOption")
	val shippingOption: RecommendationItemAdShippingOptionDto?,

	@JsonProperty("id")
	val id: String?,

	@JsonProperty("tracking")
	val tracking: RecommendationsTrackingDto?,
) : RecommendationItemDto()
