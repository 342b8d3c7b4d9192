/*
 * Domain contract for the same follow operations, returning mapped models instead of raw
 * responses. The paged listings pair the users with a PagingModel, and notification settings are a
 * FollowNotificationSettings rather than a string list; all failures stay on the Either's left
 * side.
 */
package com.oblera.nmp.follow.model

import arrow.core.Either

interface FollowRepository {
    suspend fun getFollowedUsers(page: Int = 0): Either<Throwable, Pair<List<FollowUserModel>, PagingModel>>
    suspend fun unfollowUser(userId: String): Either<Throwable, Unit>
    suspend fun followUser(userId: String): Either<Throwable, Unit>
    suspend fun isUserFollowed(userId: String): Either<Throwable, Boolean>
    suspend fun getMyFollowers(page: Int = 0): Either<Throwable, Pair<List<FollowUserModel>, PagingModel>>
    suspend fun removeFollower(userId: String): Either<Throwable, Unit>
    suspend fun getFollowNotificationSettings(): Either<Throwable, FollowNotificationSettings>
    suspend fun setFollowNotificationSettings(settings: FollowNotificationSettings): Either<Throwable, Unit>
    suspend fun getOptOut(): Either<Throwable, Boolean>
    suspend fun setOptOut(optOut: Boolean): Either<Throwable, Unit>
}
