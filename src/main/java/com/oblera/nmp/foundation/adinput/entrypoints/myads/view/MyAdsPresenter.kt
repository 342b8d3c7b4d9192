/*
 * Drives the my-ads screen by following login state, fetching the user's ads through
 * AdSummaryService filtered by query and selected facet, and pushing tabs, results, or empty and
 * error states to the view. All screen memory lives in the shared MyAdsState, so the query,
 * facets, total and scroll positions are kept across dropView and a later takeView. takeView
 * starts the login subscription that triggers loading, and dropView saves scroll positions before
 * detaching. Searches, tab clicks and paging all share one request slot.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.view

import com.oblera.nmp.foundation.adinput.entrypoints.AdInputTracking
import com.oblera.nmp.foundation.adinput.entrypoints.myads.Contract
import com.oblera.nmp.foundation.adinput.entrypoints.myads.MyAdsState
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import io.reactivex.disposables.Disposable
import no.fenrivex.adinput.data.adSummary.AdSummaryFacet
import no.fenrivex.adinput.data.adSummary.AdSummaryService
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState

internal class MyAdsPresenter(
    private val state: MyAdsState,
    private val loginState: LoginState,
    private val service: AdSummaryService,
    private val pulseTrackerHelper: PulseTrackerHelper
) : Presenter<MyAdsView>, Contract.Presenter {

    override var view: MyAdsView? = null

    private var loginStateDisposable: Disposable? = null
    /**
     * Holds the running first-page or next-page request; each new request disposes it first, so
     * only one runs at a time.
     */
    private var searchDisposable: Disposable? = null

    override fun takeView(view: MyAdsView) {
        this.view = view
        // Runs on every login change: logging in restores the query field and reloads, and logging
        // out wipes the state, cancels the request and shows the logged-out screen.
        loginStateDisposable = loginState.observeOnMain { isLoggedIn ->
            if (isLoggedIn) {
                view.setQuery(state.query)
                load()
            } else {
                clear()
                cancelSubscriptions()
                view.showLoggedOutState()
            }
            view.setPullRefreshEnabled(isLoggedIn)
        }
        // Tracked on each attach with the query and the item count the view has at that moment.
        pulseTrackerHelper.track(
            AdInputTracking.trackViewMyAds(
                state.query,
                view.getNumberOfItems().toString()
            )
        )
    }

    override fun dropView() {
        loginStateDisposable?.dispose()
        view?. also { view ->
            state.tabBarScrollPosition = view.getTabBarScrollPosition()
            val key = state.selectedFacet?.name ?: "unspecified"
            // Positions are saved per facet name, or under "unspecified" when no facet is
            // selected, only while the list holds at most 50 items. For larger lists the entry is
            // removed, so a later restore leaves that list at the top.
            if (view.getNumberOfItems() <= 50) {
                state.resultsScrollPositions[key] = view.getScrollPosition()
            } else {
                state.resultsScrollPositions.remove(key)
            }
        }

        view = null
    }

    private fun cancelSubscriptions() {
        searchDisposable?.dispose()
    }

    override fun search(query: String) {
        state.query = query
        load()
    }

    private fun clear() {
        state.apply {
            this.query = ""
            this.selectedFacet = null
            this.resultsScrollPositions.clear()
            this.tabBarScrollPosition = MyAdsState.NO_VALUE
            // Total becomes 0 rather than NO_VALUE; either way loadMore stays idle until a new
            // load sets the total.
            this.total = 0
        }
    }

    /**
     * The tab bar position is applied once and then reset, while result positions stay stored for
     * later visits to that facet.
     */
    private fun restoreViewScrollState() {
        view?.also { view ->
            val key = state.selectedFacet?.name ?: "unspecified"
            if (state.resultsScrollPositions.containsKey(key)) {
                state.resultsScrollPositions[key]?.also { view.scrollToPosition(it) }
            }
            if (state.tabBarScrollPosition != MyAdsState.NO_VALUE) {
                view.scrollTabBarTo(state.tabBarScrollPosition)
                state.tabBarScrollPosition = MyAdsState.NO_VALUE
            }
        }
    }

    override fun load() {
        searchDisposable?.dispose()
        // Because the dispose comes before the login check, a logged-out call still cancels any
        // running request.
        if (!loginState.isLoggedIn()) return
        searchDisposable = service.getUserAds(
            query = state.query.takeIf { it.isNotEmpty() },
            facet = state.selectedFacet?.name,
        )
            .doOnSubscribe { view?.showProgressIfAppropriate() }
            .subscribe({ result ->
                if (view?.handleClientMessage(result.clientMessage) != true) {
                    // Cases are tried in order: results to show, then a selected facet missing
                    // from the returned facets, then no hits for a query, and otherwise the user
                    // has no ads at all.
                    when {
                        result.summaries.isNotEmpty() -> {
                            state.facets = result.facets
                            // Keeps the current selection when the response names no matching
                            // facet.
                            result.facets.firstOrNull { it.name == result.query.facet }?. also {
                                state.selectedFacet = it
                            }
                            view?.setTabs(state.selectedFacet, state.facets)
                            view?.setResults(result.summaries)
                            state.total = result.total
                            restoreViewScrollState()
                        }
                        // Example: with query "bike", facet X selected and returned facets [A, B],
                        // X becomes A and the search runs again. The check guarantees the list is
                        // non-empty for first().
                        noResultsForSelectedFacet(result.facets) -> {
                            state.selectedFacet = result.facets.first()
                            state.facets = result.facets
                            load()
                        }
                        state.query.isNotBlank() -> {
                            state.facets = result.facets
                            view?.setTabs(state.selectedFacet, state.facets)
                            view?.showNoResultsFor(state.query)
                            state.total = 0
                        }
                        else -> {
                            view?.showUserHasNoAds()
                            clear()
                        }
                    }
                }
            }, { throwable ->
                view?.showErrorState(throwable)
            })
    }

    /**
     * True only for a non-blank query with a selected facet that a non-empty facet list does not include.
     */
    private fun noResultsForSelectedFacet(facets: List<AdSummaryFacet>): Boolean {
        return when {
            state.query.isBlank() -> false
            state.selectedFacet == null -> false
            else -> facets.isNotEmpty() && facets.none { it.name == state.selectedFacet?.name }
        }
    }

    override fun loadMore() {
        view?. also { view ->
            if (view.getNumberOfItems() < state.total) {
                // This also cancels an unfinished first-page load.
                searchDisposable?.dispose()
                service.getUserAds(
                    query = state.query.takeIf { it.isNotEmpty() },
                    facet = state.selectedFacet?.name,
                    offset = view.getNumberOfItems(),
                ).subscribe({ result ->
                    if (view.handleClientMessage(result.clientMessage).not()) {
                        view.addResults(result.summaries)
                    }
                }) { throwable ->
                    view.showMoreError(throwable)
                }.also { searchDisposable = it }
            }
        }
    }

    override fun tabClicked(facet: AdSummaryFacet) {
        // Before switching, the old facet's scroll position is stored so that
        // restoreViewScrollState can return to it.
        if (state.selectedFacet != facet) {
            state.selectedFacet?. also {
                view?.getScrollPosition()?.also { position ->
                    state.resultsScrollPositions[it.name] = position
                }
            }
            state.selectedFacet = facet
            load()
        }
    }

    override fun itemClicked(item: AdSummaryResult) {
        view?. also { view ->
            view.navigateToAdManagement(item)
        }
    }
}
