package com.oblera.nmp.foundation.advertising.banners.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

/**
 * Preloads a result list's banners ahead of the scroll (written from the recommerce result page view, which calls
 * it): [advertisingDataProvider] tells which positions hold a banner and its ad, [cellCountProvider] how many cells
 * the list has. On a downward scroll the last visible row and the five after it are checked; a banner is preloaded
 * once, and only past the last one preloaded.
 */
class RecyclerViewBannerPreloader(
    private val bannerPool: BannerPool,
    private val advertisingDataProvider: (Int) -> AdvertisingData?,
    private val cellCountProvider: () -> Int,
) : RecyclerView.OnScrollListener() {
    private var lastPreload: Int = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        for (position in last until last + 6) preload(position)
    }

    /** The list's first results came: the first banner among them is preloaded. */
    fun load(recyclerView: RecyclerView) {
        for (position in 0 until cellCountProvider()) {
            if (preload(position)) break
        }
    }

    private fun preload(position: Int): Boolean {
        if (position >= cellCountProvider() || position <= lastPreload) return false
        val data = advertisingDataProvider(position) ?: return false
        bannerPool.preload(position, data)
        lastPreload = position
        return true
    }
}
