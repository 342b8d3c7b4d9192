package com.oblera.nmp.follow.model

/** A user followed, or a follower. */
data class FollowUserModel(
    val userId: String,
    val username: String,
    val avatarUrl: String?,
)

/** Where a follow list stands: this page (from 0), the number of pages and of users. */
data class PagingModel(
    val page: Int,
    val pageCount: Int,
    val totalCount: Int,
)

/** The channels a user hears of new ads from the users followed on. */
data class FollowNotificationSettings(
    val push: Boolean,
    val notificationCenter: Boolean,
    val mail: Boolean,
)
