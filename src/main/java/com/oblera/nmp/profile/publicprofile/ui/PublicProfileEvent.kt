/*
 * Lists the requests the public profile screen sends to the view model's onEvent, which passes
 * each one to the event processor. Any event can also become a retry target: the reducer stores it
 * in a SnackbarState, and showSnackbar sends it again when the action is tapped.
 */
package com.oblera.nmp.profile.publicprofile.ui

import com.talvimex.profile.model.ProfileAds

/** What the public profile screen asks for. */
sealed interface PublicProfileEvent {
    data class LoadAll(val userId: String) : PublicProfileEvent
    data class OpenItem(val itemId: String) : PublicProfileEvent
    data class OpenProfile(val userId: String) : PublicProfileEvent
    data object NavigateUp : PublicProfileEvent
    /**
     * page is the page to fetch. A failed load's retry reuses that same page number.
     */
    data class LoadMoreReviews(val userId: String, val page: Int) : PublicProfileEvent
    data object SnackbarDismissed : PublicProfileEvent
    data class LoadMoreMobilityListings(val userId: String, val paging: ProfileAds.AdPaging?) : PublicProfileEvent
    data class LoadMoreRecommerceListings(val userId: String, val paging: ProfileAds.AdPaging?) : PublicProfileEvent
    data class FollowUser(val userId: String) : PublicProfileEvent
    data class UnfollowUser(val userId: String) : PublicProfileEvent
    data object OpenVerification : PublicProfileEvent
    data object SetPopupDisplayed : PublicProfileEvent
    data object ClosePortraitDialog : PublicProfileEvent
    data object OpenPortraitDialog : PublicProfileEvent
}
