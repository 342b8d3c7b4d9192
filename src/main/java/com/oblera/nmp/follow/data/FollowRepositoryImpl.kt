/*
 * Adapts FollowService calls into FollowRepository results, with service failures passed through
 * as the Left side of Either. Successful paged user responses are turned into models and paired
 * with paging data. Nullable boolean answers fall back to false. Notification settings are
 * converted between a list of channel strings and three boolean flags. The class keeps no state
 * beyond its two injected collaborators.
 */
package com.oblera.nmp.follow.data

import arrow.core.Either
import com.oblera.nmp.follow.data.network.FollowService
import com.oblera.nmp.follow.data.network.response.FollowUserData
import com.oblera.nmp.follow.data.network.response.FollowUsersResponse
import com.oblera.nmp.follow.model.FollowNotificationSettings
import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.nmp.follow.model.FollowUserModel
import com.oblera.nmp.follow.model.PagingModel

class FollowRepositoryImpl(
        private val followService: FollowService,
        private val followUserTransformer: FollowUserTransformer
) : FollowRepository {
    /**
     * mapNotNull drops any user the transformer maps to null, so the list can be shorter than
     * response.users, while paging is still built from the whole response.
     */
    override suspend fun getFollowedUsers(
            page: Int
    ): Either<Throwable, Pair<List<FollowUserModel>, PagingModel>> =
            followService.getFollowedUsers(page).map { response: FollowUsersResponse ->
                response.users.mapNotNull { data: FollowUserData -> followUserTransformer.transformUser(data) } to
                        followUserTransformer.transformPaging(response)
            }

    override suspend fun getMyFollowers(
            page: Int
    ): Either<Throwable, Pair<List<FollowUserModel>, PagingModel>> =
            followService.getMyFollowers(page).map { response: FollowUsersResponse ->
                response.users.mapNotNull { data: FollowUserData -> followUserTransformer.transformUser(data) } to
                        followUserTransformer.transformPaging(response)
            }

    /**
     * A null success value from the service is reported as not followed.
     */
    override suspend fun isUserFollowed(userId: String): Either<Throwable, Boolean> =
            followService.isUserFollowed(userId).map { it ?: false }

    override suspend fun followUser(userId: String): Either<Throwable, Unit> =
            followService.followUser(userId)

    override suspend fun unfollowUser(userId: String): Either<Throwable, Unit> =
            followService.unfollowUser(userId)

    override suspend fun removeFollower(userId: String): Either<Throwable, Unit> =
            followService.removeFollower(userId)

    /**
     * A null opt-out value is treated as not opted out.
     */
    override suspend fun getOptOut(): Either<Throwable, Boolean> =
            followService.getOptOut().map { it ?: false }

    override suspend fun setOptOut(optOut: Boolean): Either<Throwable, Unit> =
            followService.setOptOut(optOut)

    /**
     * Each flag is set when its exact channel name is in the list, and other strings are ignored.
     * For example, ["PUSH", "EMAIL"] gives push and mail true and notificationCenter false.
     */
    override suspend fun getFollowNotificationSettings(): Either<Throwable, FollowNotificationSettings> =
            followService.getFollowNotifications().map { channels ->
                FollowNotificationSettings(
                        push = channels.contains("PUSH"),
                        notificationCenter = channels.contains("NOTIFICATION_CENTER"),
                        mail = channels.contains("EMAIL")
                )
            }

    override suspend fun setFollowNotificationSettings(settings: FollowNotificationSettings): Either<Throwable, Unit> {
        // Only enabled channels are added, so when every flag is false the service receives an
        // empty list.
        val channels = mutableListOf<String>().apply {
            if (settings.push) add("PUSH")
            if (settings.mail) add("EMAIL")
            if (settings.notificationCenter) add("NOTIFICATION_CENTER")
        }
        return followService.setFollowNotifications(channels)
    }
}
