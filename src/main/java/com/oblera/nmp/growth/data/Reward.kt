package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/** A reward the user has earned or can earn; every field may be absent from the response. */
data class Reward(
    @JsonProperty("rewardId") val rewardId: String?,
    @JsonProperty("icon") val icon: String?,
    @JsonProperty("status") val status: RewardStatus?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("secondaryText") val secondaryText: String?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("action") val action: Action?,
    @JsonProperty("voucherCode") val voucherCode: String? = null,
    @JsonProperty("progress") val progress: Progress? = null,
    @JsonProperty("ad") val ad: Ad? = null,
)

/** Where a reward stands: not yet created, on its way, ready, used or run out. */
enum class RewardStatus { NOT_CREATED, PENDING, READY_TO_USE, USED, EXPIRED }
