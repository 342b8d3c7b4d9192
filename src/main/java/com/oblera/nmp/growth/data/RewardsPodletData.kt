package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The rewards card shown with an ad: a header, an icon by name (null draws the award medal), the
 * ring's progress and its buttons.
 */
data class RewardsPodletData(
    @JsonProperty("header") val header: Header? = null,
    @JsonProperty("icon") val icon: String? = null,
    @JsonProperty("progress") val progress: RewardsPodletProgress? = null,
    @JsonProperty("actions") val actions: List<Action>? = null,
) {
    /** The card's title and the text under it. */
    data class Header(
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("text") val text: String? = null,
    )
}

/** How far the podlet's challenge has come: [completed] of [total], in steps or as a percentage. */
data class RewardsPodletProgress(
    @JsonProperty("progressType") val progressType: ProgressType? = null,
    @JsonProperty("total") val total: Int? = null,
    @JsonProperty("completed") val completed: Int? = null,
) {
    enum class ProgressType { STEP, PERCENTAGE }
}
