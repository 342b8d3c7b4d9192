package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.trustcomponent.api.UserSummary
import java.util.Date

/** A user's public profile, with the summary of the reviews the user received. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserProfile(
    @param:JsonProperty("userId")
    val userId: String,
    @param:JsonProperty("name")
    val name: String? = null,
    @param:JsonProperty("avatarUrl")
    val avatarUrl: String? = null,
    @param:JsonProperty("memberSince")
    val memberSince: Date? = null,
    @param:JsonProperty("verified")
    val verified: Boolean = false,
    @param:JsonProperty("description")
    val description: String? = null,
    @param:JsonProperty("followOptOut")
    val followOptOut: Boolean = false,
    @param:JsonProperty("summary")
    val summary: UserSummary? = null,
) {
    /** The user's identity, as the vehicle page's seller card reads it. */
    @get:JsonIgnore
    val identity: UserIdentity
        get() = UserIdentity(name, avatarUrl, memberSince, verified)

    /** The reviews the user received; null while the user has none summarised. */
    @get:JsonIgnore
    val reputation: UserReputation?
        get() = summary?.let { UserReputation(UserFeedback(it.overallScore, it.numberOfReceivedFeedbacks)) }
}

data class UserIdentity(
    val name: String?,
    val profileImageUrl: String?,
    val memberSince: Date?,
    val verified: Boolean,
)

data class UserReputation(val feedback: UserFeedback?)

data class UserFeedback(val overallScore: Float?, val receivedCount: Int?)

/** An ad with its owner's profile. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ItemWithProfileResponse(
    @param:JsonProperty("itemId")
    val itemId: String,
    @param:JsonProperty("profile")
    val profile: UserProfile,
    /** The seller shows the item without their profile. */
    @param:JsonProperty("anonymous")
    val anonymous: Boolean = false,
)
