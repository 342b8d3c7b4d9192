package com.oblera.nmp.foundation.search.searchresults

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.ui.cell.Cell

/** A banner slot among the results, at [position] of the list. */
class BannerCell(val advertisingData: AdvertisingData, val position: Int, val style: BannerStyle) : Cell() {
    override val viewType: Int = VIEW_TYPE

    /** The list's stable id of the banner at [position]: below the ids of the ads and the search action cells. */
    fun getAdapterUniqueId(position: Int): Long = Long.MIN_VALUE + position

    companion object {
        // The result adapters take view type 2 for a banner.
        const val VIEW_TYPE = 2
    }
}
