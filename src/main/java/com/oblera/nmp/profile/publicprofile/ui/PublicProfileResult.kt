/*
 * Defines the results the event processor emits for an event, all of which pass through the
 * reducer. NavigationEvent values leave the state as it is; the view model acts on
 * NavigateToEidVerification by sending an item on its verification flow. Each ViewResult maps to
 * one state change in PublicProfileReducerImpl.
 */
package com.oblera.nmp.profile.publicprofile.ui

import com.oblera.nmp.trust.profile.PagingInfo
import com.talvimex.profile.model.Profile
import com.talvimex.profile.model.ProfileAds

/** What the event processor hands the reducer (ViewResult) or the view model (NavigationEvent). */
sealed interface PublicProfileResult

sealed interface NavigationEvent : PublicProfileResult {
    data class NavigateToItemPage(val itemId: String) : NavigationEvent
    data class NavigateToProfilePage(val userId: String) : NavigationEvent
    data object NavigateUp : NavigationEvent
    data object NavigateToEidVerification : NavigationEvent
}

sealed interface ViewResult : PublicProfileResult {
    data object StartLoading : ViewResult
    data object StopLoading : ViewResult
    data object ClearError : ViewResult
    data class ProfileLoaded(val profile: Profile) : ViewResult
    data class ProfileError(val throwable: Throwable) : ViewResult
    data class ReviewsLoaded(val reviews: List<Profile.Review>, val paging: PagingInfo) : ViewResult
    /**
     * page is kept so that the retry asks for the same page again.
     */
    data class ReviewLoadingError(val page: Int, val throwable: Throwable) : ViewResult
    data class RecommerceListingsLoaded(val ads: List<Profile.ListingData>, val paging: ProfileAds.AdPaging?) : ViewResult
    data class MobilityListingsLoaded(val ads: List<Profile.ListingData>, val paging: ProfileAds.AdPaging?) : ViewResult
    /**
     * showTooltip raises the follow button's popup. Once raised, later SetFollowing results keep
     * it raised until ClearPopup.
     */
    data class SetFollowing(val following: Boolean, val showTooltip: Boolean = false) : ViewResult
    data class SetFollowLoading(val loading: Boolean) : ViewResult
    data class RetryError(val event: PublicProfileEvent) : ViewResult
    data object DismissSnackbar : ViewResult
    data object ClearPopup : ViewResult
    data object ExpandPortrait : ViewResult
    data object CollapsePortrait : ViewResult
}
