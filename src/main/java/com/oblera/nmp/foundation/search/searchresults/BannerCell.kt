package com.oblera.nmp.foundation.search.searchresults

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.ui.cell.Cell

/** A banner slot among the results, at [position] of the list. */
class BannerCell(val advertisingData: AdvertisingData, val position: Int, val style: BannerStyle) : Cell() {
    override val viewType: Int = VIEW_TYPE

    /** The cell's id in a result list: banners have none of their own, so their place gives one that no ad or action cell has. */
    fun getAdapterUniqueId(position: Int): Long = Long.MIN_VALUE + position

    companion object {
        /** The view type that the verticals' result list adapters take as a banner's. */
        const val VIEW_TYPE = 2
    }
}
