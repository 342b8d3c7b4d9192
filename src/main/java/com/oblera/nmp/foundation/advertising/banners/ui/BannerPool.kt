package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import android.view.View
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.model.BannerContainerViewModel
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementAdServerConfig
import no.ralrizo.search.commons.Vertical

/** The layout a loaded banner asks for: a midscroll banner spans the whole screen width. */
sealed interface BannerMarginContainerType {
    data object Default : BannerMarginContainerType
    data object Midscroll : BannerMarginContainerType
}

/**
 * The banners of one screen. It requests the ad of each slot once, keeps it by the slot's position
 * so a slot scrolled away and back shows the same ad, and (with lazy loading) holds back slots
 * further down the list until the scroll comes near them.
 */
class BannerPool(
    private val context: Context,
    private val advertInformationButtonListener: AdvertInformationButtonListener,
    private val preloadAll: Boolean,
    private val lazyLoading: Boolean,
) {
    private val banners = mutableMapOf<Int, PooledBanner>()
    private var searchVertical: Vertical? = null
    private val waiting = mutableListOf<BannerContainerView>()

    /** Slots at positions up to this one may load; the scroll observer moves it down. */
    var loadUpTo: Int = INITIAL_LOAD_RANGE
        private set

    fun createBannerContainer(): BannerContainerView = BannerContainerView(context, this)

    /** A container for a result list under [parent], with [horizontalPadding] pixels on each side. */
    fun createBannerContainer(parent: ViewGroup, horizontalPadding: Int = 0): BannerContainerView =
        BannerContainerView(parent.context, this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
        }

    /** Requests the ad of the slot at [itemNumber] ahead of time; a slot already requested is kept. */
    fun preload(itemNumber: Int, advertisingData: AdvertisingData) {
        bannerAt(itemNumber, advertisingData)
    }

    /** Drops every banner, for example before the screen's content is reloaded. */
    /** The vertical of the search whose results the banners show between, told to the ads asked for. */
    fun setSearchVertical(vertical: Vertical) {
        searchVertical = vertical
    }

    fun clear() {
        banners.values.forEach { it.adView.destroy() }
        banners.clear()
        waiting.clear()
    }

    /** The scroll came to [lastVisibleIndex]: slots up to [preloadCount] further down may load. */
    fun onScrolledTo(lastVisibleIndex: Int, preloadCount: Int) {
        val upTo = lastVisibleIndex + preloadCount
        if (upTo <= loadUpTo) return
        loadUpTo = upTo
        waiting.filter { it.position <= upTo }.forEach {
            waiting.remove(it)
            it.loadNow()
        }
    }

    internal fun mayLoad(container: BannerContainerView): Boolean {
        if (preloadAll || !lazyLoading || container.position <= loadUpTo) return true
        if (container !in waiting) waiting += container
        return false
    }

    internal fun bannerAt(position: Int, advertisingData: AdvertisingData): PooledBanner =
        banners.getOrPut(position) { PooledBanner(requestAd(advertisingData)) }

    internal fun onInformationButtonClicked() = advertInformationButtonListener.onClickAdvertInformationButton()

    private fun requestAd(data: AdvertisingData): AdManagerAdView {
        val adView = AdManagerAdView(context)
        val gam = (data.placementConfig?.adServer as? PlacementAdServerConfig.Gam)?.gam
        adView.adUnitId = gam?.adUnitPath
        val sizes = gam?.displaySizes().orEmpty().map { (width, height) -> AdSize(width, height) }
        adView.setAdSizes(*(sizes.ifEmpty { listOf(AdSize.MEDIUM_RECTANGLE) }).toTypedArray())
        val request = AdManagerAdRequest.Builder()
        data.adServerConfig?.gam?.targeting.orEmpty().forEach { request.addCustomTargeting(it.key, it.value.orEmpty()) }
        data.customTargeting.orEmpty().forEach { (key, value) -> request.addCustomTargeting(key, value) }
        data.metadata.forEach { (key, value) -> request.addCustomTargeting(key, value) }
        data.placementConfig?.slotName?.let { request.addCustomTargeting("slot", it) }
        searchVertical?.let { request.addCustomTargeting("vertical", it.name.lowercase()) }
        return adView.also { it.loadAd(request.build()) }
    }

    /** One requested ad and what became of it, handed to whichever container shows it. */
    internal class PooledBanner(val adView: AdManagerAdView) {
        var result: Boolean? = null
            private set
        var listener: BannerLoaderListener? = null
            set(value) {
                field = value
                result?.let { report(it) }
            }

        init {
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    result = true
                    report(true)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    result = false
                    report(false)
                }
            }
        }

        private fun report(loaded: Boolean) {
            val target = listener ?: return
            if (loaded) {
                target.onBannerTypeLoaded(BannerMarginContainerType.Default)
                target.onBannerLoaded()
            } else {
                target.onNoBanner()
            }
        }
    }

    private companion object {
        const val INITIAL_LOAD_RANGE = 10
    }
}

/**
 * The view a banner slot shows: it takes the pool's ad for its position and reports the outcome.
 * The result lists set it up with a [BannerContainerViewModel].
 */
class BannerContainerView internal constructor(
    context: Context,
    private val pool: BannerPool,
) : FrameLayout(context), IBannerContainer<BannerContainerViewModel> {

    override var model: BannerContainerViewModel = BannerContainerViewModel(AdvertisingData.NO_DATA, -1)

    private var advertisingData: AdvertisingData = AdvertisingData.NO_DATA
    private var bannerLoaderListener: BannerLoaderListener? = null
    private var banner: BannerPool.PooledBanner? = null

    var position: Int = -1
        private set

    fun setup(advertisingData: AdvertisingData, position: Int) {
        this.advertisingData = advertisingData
        this.position = position
    }

    override fun setup(model: BannerContainerViewModel) {
        this.model = model
        setup(model.advertisingData, model.adapterPosition)
    }

    fun setBannerLoaderLister(listener: BannerLoaderListener) {
        bannerLoaderListener = listener
        banner?.listener = listener
    }

    /** Shows the slot's ad, requesting it first if the pool has none; waits while lazy loading holds it back. */
    override fun load() {
        if (banner != null || !pool.mayLoad(this)) return
        loadNow()
    }

    internal fun loadNow() {
        if (banner != null) return
        if (advertisingData == AdvertisingData.NO_DATA) {
            bannerLoaderListener?.onNoBanner()
            return
        }
        val pooled = pool.bannerAt(position, advertisingData)
        banner = pooled
        (pooled.adView.parent as? ViewGroup)?.removeView(pooled.adView)
        addView(pooled.adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        pooled.listener = bannerLoaderListener
    }

    override fun loadImmediately() = loadNow()

    /** Lets go of the slot's ad (the pool keeps it for the slot) so the view can show another slot. */
    override fun recycle() {
        removeAllViews()
        banner?.let { if (it.listener === bannerLoaderListener) it.listener = null }
        banner = null
    }

    override fun updateContainerSize(width: Int, height: Int) {
        layoutParams = (layoutParams ?: LayoutParams(width, height)).also {
            it.width = width
            it.height = height
        }
    }

    override fun collapseContainer() {
        visibility = GONE
    }

    override fun addBannerView(childView: View) = addView(childView)

    /** A banner mostly out of sight pauses its ad. */
    override fun onVisibilityChanged(percentage: Float) {
        val adView = banner?.adView ?: return
        if (percentage > 0f) adView.resume() else adView.pause()
    }

    override fun onTopYUpdated(topY: Float) = Unit

    fun onParentHeightUpdated(height: Int) = Unit

    override fun updateLayout() = requestLayout()
}

/** Moves the pool's lazy-loading range along as a lazy grid scrolls. */
class ComposeBannerTriggerObserver(
    private val bannerPool: BannerPool,
    private val preloadCount: Int,
) {
    fun observeScroll(
        firstItemIndex: Int,
        firstItemScrollOffset: Int,
        lastItemIndex: Int,
        lastFirstVisibleItemIndex: Int,
        lastFirstItemScrollOffset: Int,
    ) {
        bannerPool.onScrolledTo(lastItemIndex, preloadCount)
    }
}
