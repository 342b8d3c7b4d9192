/*
 * Results carry no logic: FollowPageState.reduce maps each one to a new state. Because the
 * interface is sealed, a new result needs its own branch there before the when compiles.
 */
package com.oblera.nmp.follow.page.ui

import com.oblera.nmp.follow.model.FollowUserModel
import com.oblera.nmp.follow.model.PagingModel

/** What processing a [FollowPageEvent] gives; the view model's reducer turns each into the next [FollowPageState]. */
sealed interface FollowPageResult {
    data class SetPageLoading(val isVisible: Boolean) : FollowPageResult
    data class SetFollowerError(val isVisible: Boolean) : FollowPageResult
    data class SetFollowingError(val isVisible: Boolean) : FollowPageResult
    data class FollowersLoaded(val followers: List<FollowUserModel>, val paging: PagingModel) : FollowPageResult
    data class FollowedUsersLoaded(val following: List<FollowUserModel>, val paging: PagingModel) : FollowPageResult
    /**
     * Both loading results add or remove the id in the same loadingUserIds set, so the followed
     * and follower lists share one flag per user.
     */
    data class SetFollowedUserLoading(val userId: String, val isVisible: Boolean) : FollowPageResult
    data class SetFollowingUserLoading(val userId: String, val isVisible: Boolean) : FollowPageResult
    /**
     * The reducer returns the state unchanged for this result.
     */
    data class UserFollowed(val userId: String) : FollowPageResult
    data class UserUnfollowed(val userId: String) : FollowPageResult
    /**
     * Besides dropping the follower from the list, the reducer clears that user's loading flag.
     */
    data class RemoveFollower(val userId: String) : FollowPageResult
    data class ShowBlockFollowerDialog(val userId: String, val name: String) : FollowPageResult
    data object ClearBlockFollowerState : FollowPageResult

    /** [retry] is the event that failed, sent again from the snackbar's action. */
    data class ShowError(val retry: FollowPageEvent) : FollowPageResult
    data object ErrorDismissed : FollowPageResult
}
