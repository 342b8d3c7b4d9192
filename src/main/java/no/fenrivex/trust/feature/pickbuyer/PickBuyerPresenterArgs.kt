/*
 * Presenter input, the ad id and screen mode, read from JSON fields named adId and mode.
 */
package no.fenrivex.trust.feature.pickbuyer

import com.fasterxml.jackson.annotation.JsonProperty

data class PickBuyerPresenterArgs(
    @field:JsonProperty("adId") val adId: Long,
    @field:JsonProperty("mode") val mode: Mode,
)
