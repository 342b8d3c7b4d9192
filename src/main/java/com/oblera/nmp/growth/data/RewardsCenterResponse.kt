package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/** The rewards centre's page: its sections, each absent when the server sends none. */
data class RewardsCenterResponse(
    @JsonProperty("sections") val sections: RewardsCenterSections,
)

data class RewardsCenterSections(
    @JsonProperty("broadcastSection") val broadcastSection: BroadcastSection? = null,
    @JsonProperty("headSection") val headSection: HeadSection,
    @JsonProperty("rewardsSection") val rewardsSection: RewardsSection? = null,
    @JsonProperty("challengeSection") val challengeSection: ChallengeSection? = null,
    @JsonProperty("versatileBannerSection") val versatileBannerSection: VersatileBannerSection? = null,
    @JsonProperty("userStatisticsSection") val userStatisticsSection: UserStatisticsSection? = null,
    @JsonProperty("trendingItemsSection") val trendingItemsSection: TrendingItemsSection? = null,
    @JsonProperty("editorialSection") val editorialSection: EditorialSection? = null,
)

/** The line of text under the rewards centre's title. */
data class HeadSection(
    @JsonProperty("text") val text: String,
)

/** The user's rewards on the rewards centre, with the action that opens the overview of them all. */
data class RewardsSection(
    @JsonProperty("title") val title: String,
    @JsonProperty("action") val action: Action? = null,
    @JsonProperty("rewards") val rewards: List<Reward>? = null,
    @JsonProperty("emptyState") val emptyState: EmptyState? = null,
)

/** A banner with a picture, heading, text and one action. */
data class VersatileBannerSection(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("imageUri") val imageUri: String? = null,
    @JsonProperty("action") val action: Action? = null,
)

/** The user's figures (such as listings sold), or an empty state when there are none yet. */
data class UserStatisticsSection(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("items") val items: List<StatisticsItem>? = null,
    @JsonProperty("emptyState") val emptyState: StatisticsEmptyState? = null,
)

data class StatisticsItem(
    @JsonProperty("value") val value: String,
    @JsonProperty("text") val text: String,
)

data class StatisticsEmptyState(
    @JsonProperty("text") val text: String,
    @JsonProperty("action") val action: Action? = null,
)

/** The rewards overview's page: the user's rewards in tabs. */
data class RewardsOverviewResponse(
    @JsonProperty("sections") val sections: RewardsOverviewSections,
)

data class RewardsOverviewSections(
    @JsonProperty("rewardTabsSection") val rewardTabsSection: RewardTabsSection,
)

data class RewardTabsSection(
    @JsonProperty("title") val title: String,
    @JsonProperty("tabs") val tabs: List<RewardTab>,
)

data class RewardTab(
    @JsonProperty("title") val title: String,
    @JsonProperty("rewards") val rewards: List<Reward>,
    @JsonProperty("emptyState") val emptyState: EmptyState? = null,
)
