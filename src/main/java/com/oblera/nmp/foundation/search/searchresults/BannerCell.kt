package com.oblera.nmp.foundation.search.searchresults

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.ui.cell.Cell

/** A banner slot among the results, at [position] of the list. */
class BannerCell(val advertisingData: AdvertisingData, val position: Int, val style: BannerStyle) : Cell() {
    override val viewType: Int = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 3
    }
}
