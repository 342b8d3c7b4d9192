/*
 * Binds the commercial ads response JSON; results defaults to an empty list, while message, errors
 * and total have no defaults.
 */
package com.oblera.nmp.mobility.commercialads.data

import com.fasterxml.jackson.annotation.JsonProperty

data class CommercialAdsResponseDto(
	@field:JsonProperty("results")
	val results: List<CommercialAdsResultDto> = listOf(),
	@field:JsonProperty("message")
	val message: String,
	@field:JsonProperty("errors")
	val errors: List<String>,
	@field:JsonProperty("total")
	val total: Int,
)
