/*
 * Holds the page's whole state as one immutable value, plus the pure reducer the view model
 * applies to each result. Every branch returns a copy, so earlier states are never changed. A
 * loaded page numbered 0 replaces its list, and any other page appends to it. The error field
 * keeps the failed event itself, which the snackbar resends.
 */
package com.oblera.nmp.follow.page.ui

import com.oblera.nmp.follow.model.FollowUserModel

/** The following page: the users followed, the followers, the block sheet and the error to show. */
data class FollowPageState(
    val loginUserId: String? = null,
    val loading: Boolean = false,
    val followingState: FollowingState = FollowingState(),
    val followerState: FollowerState = FollowerState(),
    val blockFollowerState: BlockFollowerState? = null,
    val error: FollowPageEvent? = null,
    val loadingUserIds: Set<String> = emptySet(),
)

/**
 * totalCount comes from the server's paging, not from the list, so it can exceed the users loaded.
 * For example, after page 0 brings 20 users with totalCount 45, page 1 appends 20 more for 40
 * shown, while totalCount stays at what the response says. An unfollow removes the user and lowers
 * the count by one, never below 0.
 */
data class FollowingState(
    val following: List<FollowUserModel> = emptyList(),
    val totalCount: Int = 0,
    val error: Boolean = false,
)

/**
 * Kept like FollowingState: a follower's removal lowers totalCount by one, and a count of 0 stays
 * 0.
 */
data class FollowerState(
    val followers: List<FollowUserModel> = emptyList(),
    val totalCount: Int = 0,
    val error: Boolean = false,
)

/** The follower that the block sheet asks about. */
data class BlockFollowerState(val userId: String, val name: String)

/** The page's state after [result]; a later page of a list adds to the users loaded. */
fun FollowPageState.reduce(result: FollowPageResult): FollowPageState = when (result) {
    is FollowPageResult.SetPageLoading -> copy(loading = result.isVisible)
    is FollowPageResult.SetFollowerError -> copy(followerState = followerState.copy(error = result.isVisible))
    is FollowPageResult.SetFollowingError -> copy(followingState = followingState.copy(error = result.isVisible))
    is FollowPageResult.FollowersLoaded -> copy(
        followerState = followerState.copy(
            followers = if (result.paging.page == 0) result.followers else followerState.followers + result.followers,
            totalCount = result.paging.totalCount,
        ),
    )
    is FollowPageResult.FollowedUsersLoaded -> copy(
        followingState = followingState.copy(
            following = if (result.paging.page == 0) result.following else followingState.following + result.following,
            totalCount = result.paging.totalCount,
        ),
    )
    is FollowPageResult.SetFollowedUserLoading -> loadingUser(result.userId, result.isVisible)
    is FollowPageResult.SetFollowingUserLoading -> loadingUser(result.userId, result.isVisible)
    is FollowPageResult.UserFollowed -> this
    is FollowPageResult.UserUnfollowed -> copy(
        followingState = followingState.copy(
            following = followingState.following.filterNot { it.userId == result.userId },
            totalCount = (followingState.totalCount - 1).coerceAtLeast(0),
        ),
    )
    is FollowPageResult.RemoveFollower -> copy(
        followerState = followerState.copy(
            followers = followerState.followers.filterNot { it.userId == result.userId },
            totalCount = (followerState.totalCount - 1).coerceAtLeast(0),
        ),
        loadingUserIds = loadingUserIds - result.userId,
    )
    is FollowPageResult.ShowBlockFollowerDialog -> copy(blockFollowerState = BlockFollowerState(result.userId, result.name))
    /**
     * Data objects are matched by equality here, without is.
     */
    FollowPageResult.ClearBlockFollowerState -> copy(blockFollowerState = null)
    is FollowPageResult.ShowError -> copy(error = result.retry)
    FollowPageResult.ErrorDismissed -> copy(error = null)
}

/**
 * Adding an id already present, or removing one that is absent, leaves the set unchanged. Because
 * both loading results share this set, turning the flag off from either list clears it for both.
 */
private fun FollowPageState.loadingUser(userId: String, isVisible: Boolean) =
    copy(loadingUserIds = if (isVisible) loadingUserIds + userId else loadingUserIds - userId)
