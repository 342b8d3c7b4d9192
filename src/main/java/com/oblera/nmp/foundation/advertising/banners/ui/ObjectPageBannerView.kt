package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

/**
 * An object page's banner slot. The ad server is not rebuilt here (an ad service): the slot takes
 * its placement and stays empty and hidden, so the page runs without ads.
 */
class ObjectPageBannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var placement: AdvertisingData? = null
        private set

    fun loadAd(
        placement: AdvertisingData,
        onClickAdInformationButton: () -> Unit,
        onRemove: () -> Unit = {},
    ) {
        this.placement = placement
        visibility = View.GONE
    }

    fun destroy() {
        placement = null
        removeAllViews()
    }
}

/** Loads the audience-tracking placement into the banner slot [bannerViewId] of this page, if both exist. */
fun ViewGroup.setupAudienceTracking(bannerViewId: Int, placement: AdvertisingData?) {
    val bannerView = findViewById<ObjectPageBannerView?>(bannerViewId) ?: return
    placement?.let { bannerView.loadAd(it, {}) }
}
