/*
 * Defines the two sides of the my-ads screen: the presenter takes user actions (load, search, tab
 * and item clicks, paging) and answers by calling the view to set the query, tabs and results,
 * show empty, logged-out or error states, save and restore scroll positions, and navigate.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads

import no.fenrivex.adinput.data.adSummary.AdSummaryFacet
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import no.fenrivex.android.clientmessage.model.ClientMessage

internal object Contract {
    interface View {
        fun setQuery(query: String)
        fun setTabs(selectedTab: AdSummaryFacet?, tabs: List<AdSummaryFacet>)
        fun setResults(results: List<AdSummaryResult>)
        fun addResults(results: List<AdSummaryResult>)
        fun scrollToPosition(position: Int)
        fun getScrollPosition(): Int
        fun scrollTabBarTo(position: Int)
        fun getTabBarScrollPosition(): Int
        fun getNumberOfItems(): Int
        fun showNoResultsFor(query: String)
        fun showUserHasNoAds()
        fun showLoggedOutState()
        fun showErrorState(error: Throwable)
        fun showMoreError(error: Throwable)
        fun showProgressIfAppropriate()
        fun navigateToAdManagement(result: AdSummaryResult)
        fun navigateToCreateAd()
        /**
         * Returning true tells the presenter the message was dealt with, so it ignores that
         * response's results.
         */
        fun handleClientMessage(message: ClientMessage?): Boolean
    }

    interface Presenter {
        fun load()
        fun search(query: String)
        fun tabClicked(facet: AdSummaryFacet)
        fun itemClicked(item: AdSummaryResult)
        fun loadMore()
    }
}
