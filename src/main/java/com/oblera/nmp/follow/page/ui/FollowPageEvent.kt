/*
 * Splits what the user does into navigation events, which leave the page state alone, and page
 * events, which go to the view model's processor. A page event can also be stored as the state's
 * error and sent again as the retry.
 */
package com.oblera.nmp.follow.page.ui

/** What the following page's user does: navigation the fragment handles, or a page event the view model runs. */
sealed interface FollowPageInteraction

sealed interface FollowPageNavigationEvent : FollowPageInteraction

data object NavigateBack : FollowPageNavigationEvent

data class OpenProfile(val userId: String) : FollowPageNavigationEvent

data object OpenSettings : FollowPageNavigationEvent

sealed interface FollowPageEvent : FollowPageInteraction

data object Load : FollowPageEvent

data class Follow(val userId: String) : FollowPageEvent

data class Unfollow(val userId: String) : FollowPageEvent

data class LoadFollowers(val page: Int) : FollowPageEvent

data class LoadFollowing(val page: Int) : FollowPageEvent

data class ShowBlockFollowerDialog(val userId: String, val name: String) : FollowPageEvent

data class RemoveFollower(val userId: String) : FollowPageEvent

/**
 * Sent once the error snackbar closes, whether or not its action was taken.
 */
data object SnackbarDismissed : FollowPageEvent

data object BlockFollowerDialogDismissed : FollowPageEvent
