package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

/** What an ad summary shows: its image, price, title and subtitle. */
data class AdSummaryData(
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("price") val price: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("subtitle") val subtitle: String? = null,
)
