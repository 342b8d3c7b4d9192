/*
 * Jackson-mapped cross-brand overlay; both fields are nullable, so either may be missing from the
 * JSON.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

internal data class RecommendationCrossbrandItemOverlayDto(

	@JsonProperty("price")
	val price: Int?,

	@JsonProperty("text")
	val text: String?
)
