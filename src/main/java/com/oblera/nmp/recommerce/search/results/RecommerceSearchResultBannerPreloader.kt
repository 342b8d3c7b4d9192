/*
 * Hands banner cells in the result list to the banner pool before they scroll into view. A scroll
 * listener added at construction and onInitialResults both call preload, which keeps a shared
 * high-water mark so positions only move forward.
 */
package com.oblera.nmp.recommerce.search.results

import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import no.fenrivex.finnrecyclerview.FinnRecyclerView

internal class RecommerceSearchResultBannerPreloader(
    val listView: FinnRecyclerView,
    val bannerPool: BannerPool,
    val adapter: RecommerceSearchAdapter
) {

    private var lastPreload: Int = 0
    /**
     * First visible position at the last check; repeats are skipped.
     */
    private var lastCheckedPosition = -1

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Ignores flings and scroll events that did not change the first visible row.
            if (listView.scrollState != RecyclerView.SCROLL_STATE_SETTLING && lastCheckedPosition != listView.firstVisiblePosition) {
                lastCheckedPosition = listView.firstVisiblePosition

                if (dy > 0) {
                    val position = listView.lastVisiblePosition
                    // With last visible row 10, this checks positions 10 to 15.
                    for (nextPosition in position until (position + 6)) {
                        preload(nextPosition)
                    }
                }
            }
        }
    }


    init {
        listView.addOnScrollListener(scrollListener)
    }

    fun onInitialResults() {
        // Stops at the first banner found.
        for (position in 0 until adapter.itemCount) {
            val preloadPerformed = preload(position)
            if (preloadPerformed) {
                break
            }
        }
    }

    private fun preload(position: Int): Boolean {
        // View type 2 holds a BannerCell
        if (adapter.itemCount > position && position > lastPreload && adapter.getItemViewType(position) == 2) {
            val banner = adapter.getItem(position) as BannerCell
            bannerPool.preload(position, banner.advertisingData)
            lastPreload = position
            return true
        }
        return false
    }
}
