package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.banners

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayAdBanner
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent

/** One banner to request ahead of time: its index in the recommendations section and its slot. */
data class BannerPlacement(val index: Int, val advertisingData: AdvertisingData)

/** What the front page's banner pool should hold: nothing, or the banners of the current content. */
sealed interface BannersPoolState {
    data object Empty : BannersPoolState
    data class Preload(val placements: List<BannerPlacement>) : BannersPoolState
}

internal class BannersPoolStateMapper(
    private val nmpLog: NmpLogWrapper,
) {
    /** Every display-ad banner among [items], at its index; no banners gives Empty. */
    fun map(items: List<OrchestratedContent>): BannersPoolState {
        val placements = items.mapIndexedNotNull { index, item ->
            (item as? DisplayAdBanner)?.let { BannerPlacement(index, it.advertisingData) }
        }
        nmpLog.dLocalOnly("Frontpage", "BannersPoolStateMapper::map::${placements.size} banners")
        return if (placements.isEmpty()) BannersPoolState.Empty else BannersPoolState.Preload(placements)
    }
}
