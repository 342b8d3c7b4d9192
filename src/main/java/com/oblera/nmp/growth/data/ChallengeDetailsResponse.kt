package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/** A challenge's own page: its sections and where the user stands in it. */
data class ChallengeDetailsResponse(
    @JsonProperty("sections") val sections: ChallengeDetailsSections,
    @JsonProperty("context") val context: ChallengeContext,
)

/** Whether the challenge has run out, how many listings it asks for, and whether time is left. */
data class ChallengeContext(
    @JsonProperty("expired") val expired: Boolean,
    @JsonProperty("requiredSteps") val requiredSteps: Int,
    @JsonProperty("hasChallengeTimeRemaining") val hasChallengeTimeRemaining: Boolean = false,
)

data class ChallengeDetailsSections(
    @JsonProperty("broadcastSection") val broadcastSection: BroadcastSection? = null,
    @JsonProperty("headSection") val headSection: ChallengeHeadSection,
    @JsonProperty("nextStep") val nextStep: NextStep? = null,
    @JsonProperty("rewardsSection") val rewardsSection: ChallengeRewardsSection? = null,
    @JsonProperty("info") val info: ChallengeInfoSection? = null,
)

/** The challenge's title, text and the time it has left. */
data class ChallengeHeadSection(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("time") val time: String? = null,
)

/** What the user does next: a text, the listings counted so far and the buttons. */
data class NextStep(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("actions") val actions: List<Action>? = null,
    @JsonProperty("ads") val ads: List<Ad>? = null,
    @JsonProperty("placeholderIcon") val placeholderIcon: String? = null,
)

/** The rewards the challenge gives. */
data class ChallengeRewardsSection(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("rewards") val rewards: List<Reward>,
)

/** The challenge's terms: a heading and its lines. */
data class ChallengeInfoSection(
    @JsonProperty("title") val title: String,
    @JsonProperty("items") val items: List<String>,
)
