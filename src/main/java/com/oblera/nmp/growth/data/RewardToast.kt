/*
 * Pairs a reward toast's success and error texts, bound from JSON.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class RewardToast constructor(
    @JsonProperty("successText")
    val successText: String,
    @JsonProperty("errorText")
    val errorText: String,
)
