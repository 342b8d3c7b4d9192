package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A challenge of the rewards centre. A challenge with a lockedText can't be started yet; its details
 * link opens the challenge's own page when its templateType is one that the app shows itself.
 */
data class Challenge(
    @JsonProperty("id") val id: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("icon") val icon: String? = null,
    @JsonProperty("lockedText") val lockedText: String? = null,
    @JsonProperty("time") val time: String? = null,
    @JsonProperty("progress") val progress: ChallengeProgress? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("actions") val actions: ActionsRewardCenter? = null,
)

/** How far the user has come in a challenge, with the label drawn under its ring (such as "1/3"). */
data class ChallengeProgress(
    @JsonProperty("completedSteps") val completedSteps: Int,
    @JsonProperty("totalSteps") val totalSteps: Int,
    @JsonProperty("progressType") val progressType: ProgressType,
    @JsonProperty("label") val label: String? = null,
)

/** The challenge pages that the app draws itself, by the templateType of a challenge's link. */
enum class SupportChallengeType(val id: String) {
    AD_BUMP("adBump"),
    VOUCHER("voucher"),
    ;

    companion object {
        fun fromId(id: String): SupportChallengeType? = entries.find { it.id == id }
    }
}

/** The rewards centre's challenges, in tabs (such as active and completed). */
data class ChallengeSection(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("tabs") val tabs: List<ChallengeTab>,
)

/** One tab of challenges; its type ("active", ...) picks the empty state's picture. */
data class ChallengeTab(
    @JsonProperty("title") val title: String,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("challenges") val challenges: List<Challenge>,
    @JsonProperty("emptyState") val emptyState: EmptyState? = null,
)
