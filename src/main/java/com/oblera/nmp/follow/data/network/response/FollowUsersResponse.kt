package com.oblera.nmp.follow.data.network.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** One page of users followed, or of followers; page counts from 0. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FollowUsersResponse(
    @param:JsonProperty("users")
    val users: List<FollowUserData> = emptyList(),
    @param:JsonProperty("page")
    val page: Int = 0,
    @param:JsonProperty("pageCount")
    val pageCount: Int = 1,
    @param:JsonProperty("totalCount")
    val totalCount: Int = 0,
)

/** A user as the follow service gives it; any field may be missing. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FollowUserData(
    @param:JsonProperty("userId")
    val userId: String? = null,
    @param:JsonProperty("name")
    val name: String? = null,
    @param:JsonProperty("avatarUrl")
    val avatarUrl: String? = null,
)
