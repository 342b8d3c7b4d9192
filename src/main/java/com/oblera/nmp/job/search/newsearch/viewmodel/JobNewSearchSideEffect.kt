/*
 * Lists the one-time events the view model posts through its Orbit container for the page to act
 * on: navigation, messages, scrolling, tracking and the outcome of saving a search.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

/** What the new job search page does once: navigate, show a message, scroll. */
sealed interface JobNewSearchSideEffect {
    /**
     * Posted when the AI summary of the ad fails to load, so the page opens the ad's detail
     * instead.
     */
    data class NavigateToDetail(val adId: Long) : JobNewSearchSideEffect

    data class NavigateToJobAd(val adId: Long) : JobNewSearchSideEffect

    data object NavigateToJobProfileOnboarding : JobNewSearchSideEffect

    /**
     * name is the state's title, else the first q value, else an empty string.
     */
    data class NavigateToSaveSearch(val name: String) : JobNewSearchSideEffect

    data object ShowSaveSearchSuccess : JobNewSearchSideEffect

    data object NavigateToMap : JobNewSearchSideEffect

    data class ShowToast(val message: String) : JobNewSearchSideEffect

    data class ShowError(val message: String, val isLoadMore: Boolean = false) : JobNewSearchSideEffect

    data object ScrollToTop : JobNewSearchSideEffect

    data object RequestLocationPermission : JobNewSearchSideEffect

    data object TrackSearchEvent : JobNewSearchSideEffect

    data object TrackResultView : JobNewSearchSideEffect

    data object TrackResultClick : JobNewSearchSideEffect

    data object SavedSearchCreatedSuccessfully : JobNewSearchSideEffect

    data object SavedSearchCreationFailed : JobNewSearchSideEffect

    data object SavedSearchUpdatedSuccessfully : JobNewSearchSideEffect

    data object SavedSearchUpdateFailed : JobNewSearchSideEffect
}
