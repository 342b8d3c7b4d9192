package com.oblera.nmp.foundation.advertising.banners.listener

import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType

/** What became of a banner request: its kind once known, then loaded or no banner. */
interface BannerLoaderListener {
    fun onBannerTypeLoaded(type: BannerMarginContainerType)
    fun onNoBanner()
    fun onBannerLoaded()
}
