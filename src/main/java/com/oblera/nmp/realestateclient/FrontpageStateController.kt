/*
 * Each public call picks one list out of a loaded tab state, requests the page that starts where
 * the loaded items end, and returns a copy of the state with the longer list. Every request goes
 * through next. The four private helpers differ only in the tab state they copy (sale or letting)
 * and the list model they rebuild (AdListUI or RecommendationsUI). The get lambda names the field
 * to read and the set lambda names the copy to write. The state passed in is only copied, never
 * changed.
 */
package com.oblera.nmp.realestateclient

import kotlinx.collections.immutable.toImmutableList

/**
 * Loads the next page of one of the front page's lists and appends it to the loaded state; when
 * that page fails to load, the state stays as it was.
 */
class FrontpageStateController(private val service: RealEstateFrontpageService) {

    /**
     * The offset is the number already loaded, so with 10 loaded the request starts at 10 and asks
     * for the service's default page size. The total in the new page replaces the old one.
     */
    private suspend fun next(market: String, list: String, loaded: List<FrontpageAdUI>, total: Int, append: (List<FrontpageAdUI>, Int) -> Unit) {
        // Skips the request once everything is loaded. For example, 10 loaded of 10 requests
        // nothing, and a section that failed on first load (0 of 0) never pages.
        if (loaded.size >= total) return
        // A Left is ignored. New items are appended after the loaded ones in server order, and
        // items already present are not filtered out.
        service.list(market, list, loaded.size).onRight { page -> append(loaded + page.items.toUI(), page.total) }
    }

    /**
     * result stays this until the callback runs, so a skipped or failed request returns the same
     * instance. For example, popular with 10 of 25 and a page of 10 with total 25 yields 20 of 25.
     */
    private suspend fun FrontpageState.Success.moreOf(list: String, get: (FrontpageData) -> AdListUI, set: FrontpageData.(AdListUI) -> FrontpageData): FrontpageState {
        var result: FrontpageState = this
        val current = get(value)
        next(SALE, list, current.list, current.total) { items, total -> result = copy(value = value.set(AdListUI(items.toImmutableList(), total))) }
        return result
    }

    /**
     * Same as moreOf, rebuilding a RecommendationsUI from the merged items.
     */
    private suspend fun FrontpageState.Success.moreRecommendationsOf(list: String, get: (FrontpageData) -> RecommendationsUI, set: FrontpageData.(RecommendationsUI) -> FrontpageData): FrontpageState {
        var result: FrontpageState = this
        val current = get(value)
        next(SALE, list, current.recommendations, current.total) { items, total -> result = copy(value = value.set(RecommendationsUI(items.toImmutableList(), total))) }
        return result
    }

    /**
     * The letting counterparts of the two helpers above, requesting the letting market.
     */
    private suspend fun FrontpageLettingState.Success.moreOf(list: String, get: (FrontpageLettingData) -> AdListUI, set: FrontpageLettingData.(AdListUI) -> FrontpageLettingData): FrontpageLettingState {
        var result: FrontpageLettingState = this
        val current = get(value)
        next(LETTING, list, current.list, current.total) { items, total -> result = copy(value = value.set(AdListUI(items.toImmutableList(), total))) }
        return result
    }

    private suspend fun FrontpageLettingState.Success.moreRecommendationsOf(list: String, get: (FrontpageLettingData) -> RecommendationsUI, set: FrontpageLettingData.(RecommendationsUI) -> FrontpageLettingData): FrontpageLettingState {
        var result: FrontpageLettingState = this
        val current = get(value)
        next(LETTING, list, current.recommendations, current.total) { items, total -> result = copy(value = value.set(RecommendationsUI(items.toImmutableList(), total))) }
        return result
    }

    /**
     * The saved-searches section is the "notifications" list on the gateway.
     */
    suspend fun loadMoreSavedSearchesForSale(state: FrontpageState.Success): FrontpageState =
        state.moreOf("notifications", { it.savedSearches }) { copy(savedSearches = it) }

    suspend fun loadMoreSavedSearchesForLetting(state: FrontpageLettingState.Success): FrontpageLettingState =
        state.moreOf("notifications", { it.savedSearches }) { copy(savedSearches = it) }

    suspend fun loadMoreRecommendationsSale(state: FrontpageState.Success): FrontpageState =
        state.moreRecommendationsOf("recommendations", { it.recommendations }) { copy(recommendations = it) }

    /**
     * Reads the letting market, like the other letting calls.
     */
    suspend fun loadMoreRecommendationsRent(state: FrontpageLettingState.Success): FrontpageLettingState =
        state.moreRecommendationsOf("recommendations", { it.recommendations }) { copy(recommendations = it) }

    suspend fun loadMorePopularAds(state: FrontpageState.Success): FrontpageState =
        state.moreOf("popular", { it.popular }) { copy(popular = it) }

    suspend fun loadMoreHistoryForSale(state: FrontpageState.Success): FrontpageState =
        state.moreRecommendationsOf("history", { it.history }) { copy(history = it) }

    suspend fun loadMoreHistoryForLetting(state: FrontpageLettingState.Success): FrontpageLettingState =
        state.moreRecommendationsOf("history", { it.history }) { copy(history = it) }

    /**
     * The markets come from the use cases, so paging requests the same path segment as the first
     * load did.
     */
    private companion object {
        const val SALE = RealEstateFrontpageUseCase.MARKET
        const val LETTING = RealEstateFrontpageLettingUseCase.MARKET
    }
}
