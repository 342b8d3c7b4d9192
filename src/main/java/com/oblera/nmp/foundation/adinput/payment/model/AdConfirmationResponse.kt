/*
 * Jackson model of the adConfirmation response that maps hyphenated JSON keys; only title is
 * non-null, and summary may be absent.
 */
package com.oblera.nmp.foundation.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AdConfirmationResponse(
    @field:JsonProperty("image-url") val imageUrl: String?,
    @field:JsonProperty("title") val title: String,
    @field:JsonProperty("body") val body: String?,
    @field:JsonProperty("summary") val summary: AdConfirmationSummaryModel?
)
