/*
 * Folds each result the event processor emits into a new ProfileState, with no side effects. The
 * view model calls reduce inside MutableStateFlow.update for every result, in emission order.
 * Navigation results leave the state untouched. Reviews and listings grow across pages, so
 * StartLoading and review page 0 reset what later pages append to.
 */
package com.oblera.nmp.profile.publicprofile.ui

import com.oblera.nmp.profile.publicprofile.ProfileStateConverter
import no.fenrivex.dna.R

/** Folds each result into the screen state. */
interface PublicProfileReducer {
    fun reduce(state: ProfileState, result: PublicProfileResult): ProfileState
}

class PublicProfileReducerImpl(private val converter: ProfileStateConverter) : PublicProfileReducer {

    override fun reduce(state: ProfileState, result: PublicProfileResult): ProfileState = when (result) {
        is NavigationEvent -> state
        // A full load starts the listings afresh; LoadMore pages add to them.
        ViewResult.StartLoading -> state.copy(loading = true, listingState = null)
        ViewResult.StopLoading -> state.copy(loading = false)
        ViewResult.ClearError -> state.copy(error = null)
        is ViewResult.ProfileLoaded -> {
            // Keeps any reviews already loaded and only swaps in the summary, so the profile and
            // its reviews can arrive in either order.
            val trustState = state.trustState ?: TrustState()
            state.copy(
                title = result.profile.name,
                userSummaryState = converter.createUserSummaryState(result.profile),
                trustState = trustState.copy(summary = converter.createTrustSummaryState(result.profile.feedback)),
            )
        }
        is ViewResult.ProfileError -> state.copy(error = ErrorType.GENERIC)
        is ViewResult.ReviewsLoaded -> {
            // Example: loading pages 0 and then 1, with 10 reviews each, leaves 20 reviews and
            // currentPage 1. A new page 0 after that drops the list back to 10.
            val trustState = state.trustState ?: TrustState()
            val reviews = converter.createReviews(result.reviews)
            state.copy(
                trustState = trustState.copy(
                    // The first page replaces the list; later pages add to it.
                    reviews = if (result.paging.page == 0) reviews else trustState.reviews + reviews,
                    currentPage = result.paging.page,
                    pageCount = result.paging.pageCount,
                    numberOfReviews = result.paging.totalCount,
                ),
            )
        }
        is ViewResult.ReviewLoadingError ->
            state.copy(snackbarState = retry(PublicProfileEvent.LoadMoreReviews(state.userId, result.page)))
        is ViewResult.RecommerceListingsLoaded -> {
            // Recommerce and mobility ads share one list in arrival order. Each kind keeps its own
            // paging cursor for its LoadMore event.
            val listingState = state.listingState ?: ListingListState()
            state.copy(listingState = listingState.copy(listings = listingState.listings + converter.createListings(result.ads), recommercePaging = result.paging))
        }
        is ViewResult.MobilityListingsLoaded -> {
            val listingState = state.listingState ?: ListingListState()
            state.copy(listingState = listingState.copy(listings = listingState.listings + converter.createListings(result.ads), mobilityPaging = result.paging))
        }
        is ViewResult.SetFollowing -> state.copy(
            followButtonState = converter.createFollowButtonState(
                result.following,
                state.userId,
                result.showTooltip || state.followButtonState?.showPopup == true,
            ),
        )
        is ViewResult.SetFollowLoading -> state.copy(followButtonState = state.followButtonState?.copy(loading = result.loading))
        is ViewResult.RetryError -> state.copy(snackbarState = retry(result.event))
        // Clearing snackbarState stops showSnackbar from showing the message again, because it
        // returns early on a null snackbarState.
        ViewResult.DismissSnackbar -> state.copy(snackbarState = null)
        // A null followButtonState stays null. ClearPopup and SetFollowLoading only change a
        // button that SetFollowing has already created.
        ViewResult.ClearPopup -> state.copy(followButtonState = state.followButtonState?.copy(showPopup = false))
        ViewResult.ExpandPortrait -> state.copy(profilePictureExpanded = true)
        ViewResult.CollapsePortrait -> state.copy(profilePictureExpanded = false)
    }

    /**
     * Every retriable error gets the same generic message with a try-again action. For example,
     * ReviewLoadingError(page = 2) stores LoadMoreReviews(userId, 2), which is sent again when the
     * action is tapped.
     */
    private fun retry(event: PublicProfileEvent) = SnackbarState(R.string.generic_error, R.string.try_again, event)
}
