package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One reward's details: where it stands, the listing it is used on (selectedItem), the listings it
 * can be used on (items) and its actions ("select-item", "use-reward", "primary", "close").
 */
data class RewardDetailsResponse(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("icon") val icon: String,
    @JsonProperty("status") val status: RewardStatus? = null,
    @JsonProperty("badgeText") val badgeText: String,
    @JsonProperty("timelineText") val timelineText: String,
    @JsonProperty("infoBox") val infoBox: InfoBox? = null,
    @JsonProperty("selectedItem") val selectedItem: SelectedItem? = null,
    @JsonProperty("items") val items: List<Item>? = null,
    @JsonProperty("actions") val actions: List<Action> = emptyList(),
    @JsonProperty("emptyState") val emptyState: RewardDetailsEmptyState? = null,
)

/** A notice on the reward: its Warp alert style, heading, text and a link. */
data class InfoBox(
    @JsonProperty("style") val style: String? = null,
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("link") val link: String? = null,
)

/** The listing the reward is used on, under its caption. */
data class SelectedItem(
    @JsonProperty("title") val title: String,
    @JsonProperty("item") val item: Item,
)

/** What the details show when the user has no listing to use the reward on. */
data class RewardDetailsEmptyState(
    @JsonProperty("icon") val icon: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("action") val action: Action? = null,
)

/** The question asked before a reward is used; {itemTitle} in its text names the listing. */
data class Confirmation(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("checkboxText") val checkboxText: String? = null,
    @JsonProperty("actions") val actions: List<Action>,
)
