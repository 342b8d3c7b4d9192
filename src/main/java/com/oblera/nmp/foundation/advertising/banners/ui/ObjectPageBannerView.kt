package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener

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

    /** The Compose form (AdvertisingView): with no ad server, the listener hears at once that there is no banner. */
    fun loadAd(
        placement: AdvertisingData,
        advertInformationButtonListener: AdvertInformationButtonListener,
        bannerLoaderListener: BannerLoaderListener,
        pool: BannerPool?,
    ) {
        loadAd(placement, advertInformationButtonListener::onClickAdvertInformationButton)
        bannerLoaderListener.onNoBanner()
    }

    /** Loads [advertisingData] with no ad information button (a tracking-only slot). */
    fun loadAdNoClick(advertisingData: AdvertisingData) = loadAd(advertisingData, {})

    /** Lets go of the loaded placement, so that the slot can load another. */
    fun recycle() {
        placement = null
    }

    fun onVisibilityChanged(percentage: Float) = Unit

    fun onTopYUpdated(topY: Float) = Unit

    fun onParentHeightUpdated(height: Int) = Unit

    fun updateLayout() = requestLayout()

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
