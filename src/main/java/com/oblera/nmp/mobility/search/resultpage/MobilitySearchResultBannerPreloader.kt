/*
 * Preloads banner ads in a search result list before their rows scroll into view. The constructor
 * registers a scroll listener on the list. After the first results arrive, onInitialResults
 * preloads the first banner cell it finds. While the user scrolls down, and each time the first
 * visible row changes, it checks the last visible row and the five after it. lastPreload only
 * grows, so a position is preloaded at most once, and only banners further down than the last one
 * preloaded are ever preloaded.
 */
package com.oblera.nmp.mobility.search.resultpage

import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import no.fenrivex.finnrecyclerview.FinnRecyclerView

class MobilitySearchResultBannerPreloader(val listView: FinnRecyclerView, val bannerPool: BannerPool, val adapter: MobilitySearchAdapter) {
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Scroll events during a fling's settling phase are ignored.
            if (listView.scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                // Scrolling within the same first row does not run the look-ahead again.
                if (lastCheckedPosition != listView.firstVisiblePosition) {
                    lastCheckedPosition = listView.firstVisiblePosition
                    if (dy > 0) {
                        val lastVisPos: Int = listView.lastVisiblePosition
                        // The range is inclusive, so six positions are checked; preload skips
                        // those beyond the adapter's item count.
                        for (pos in lastVisPos..lastVisPos + PREFETCH_LOOK_AHEAD_VALUE) {
                            preload(pos)
                        }
                    }
                }
            }
        }
    }
    private var lastPreload = 0
    /**
     * Starts at -1 so the first scroll event always passes the position check.
     */
    private var lastCheckedPosition = -1

    init {
        listView.addOnScrollListener(scrollListener)
    }


    fun onInitialResults(){
        for (position in 0 until adapter.itemCount){
            // Stops after the first banner is preloaded.
            if (preload(position)) return
        }
    }

    private fun preload(position: Int): Boolean {
        if (adapter.itemCount > position) {
            // Because lastPreload starts at 0, a banner at position 0 is never preloaded; once
            // position 7 is preloaded, a banner at position 4 is skipped.
            if (position > lastPreload) {
                val viewType = adapter.getItemViewType(position)
                // 2 is the banner view type
                if (viewType == 2) {
                    bannerPool.preload(position, (adapter.getItem(position) as BannerCell).advertisingData)
                    lastPreload = position
                    return true
                }
            }
        }
        return false
    }

    companion object {
        private const val PREFETCH_LOOK_AHEAD_VALUE = 5
    }
}
