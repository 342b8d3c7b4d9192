/*
 * Asks the banner pool to preload banner cells in the search results before they scroll into view.
 * It does this once for the first banner of the initial results and again for banners just below
 * the screen while scrolling down. lastPreload only grows, so each position is preloaded at most
 * once and banners at or above it are skipped.
 */
package com.oblera.nmp.realestate.search.resultpage

import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.searchresults.BannerCell

import no.fenrivex.finnrecyclerview.FinnRecyclerView

class RealEstateSearchResultBannerPreloader(
    val listView: FinnRecyclerView,
    val bannerPool: BannerPool,
    val adapter: RealEstateSearchAdapter, ) {

    /**
     * Runs only when the first visible position has changed and the list is not settling. For
     * example, a downward scroll with last visible position 10 checks positions 10 through 15.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // If view is still animating, we cant check results properly.
            if (listView.scrollState != RecyclerView.SCROLL_STATE_SETTLING && lastCheckedPosition != listView.firstVisiblePosition) {
                lastCheckedPosition = listView.firstVisiblePosition
                if (dy > 0) {
                    val lastVisiblePosition = listView.lastVisiblePosition
                    for (i in lastVisiblePosition..lastVisiblePosition + 5) {
                        preload(i)
                    }
                }
            }
        }
    }
    /**
     * Starts at -1 so the first scroll callback always passes the position check.
     */
    private var lastCheckedPosition = -1
    /**
     * Because it starts at 0 and preload needs a position greater than it, position 0 is never
     * preloaded.
     */
    private var lastPreload = 0

    /**
     * Runs after both fields above are initialised, so the listener cannot fire before they hold
     * their values.
     */
    init {
        listView.addOnScrollListener(scrollListener)
    }

    /**
     * Stops after the first banner is preloaded, so later banners wait for scrolling.
     */
    fun onInitialResults() {
        val count = adapter.itemCount
        for (i in 0 until count) {
            if (preload(i)) {
                return
            }
        }
    }

    private fun preload(position: Int): Boolean {
        // View type 2 is a banner cell
        if (adapter.itemCount > position && position > lastPreload && adapter.getItemViewType(position) == 2) {
            // The cast relies on view type 2 always belonging to a BannerCell.
            val data = (adapter.getItem(position) as BannerCell).advertisingData
            bannerPool.preload(position, data)
            lastPreload = position
            return true
        }
        return false
    }
}
