package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

/** The counts other services keep for an ad: favourites and clicks. */
data class AdSummaryExternalData(
    @JsonProperty("favorites") val favorites: AdSummaryStatistic? = null,
    @JsonProperty("clicks") val clicks: AdSummaryStatistic? = null,
)
