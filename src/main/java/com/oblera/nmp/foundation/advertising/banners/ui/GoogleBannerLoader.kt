/*
 * A FrameLayout that loads one Google Ad Manager banner for a placement and hands the resulting
 * view to a bound IBannerContainer. load checks the config and settings, builds a request with
 * targeting, publisher ID and sizes, waits for keywords from garlerenManager, then either shows a
 * content-marketing banner first or goes straight to header bidding and the ad load. The
 * AdListener collapses and recycles on failure; on success it wraps the ad through
 * BannerLayoutUtil and, for midscroll sizes, adds scroll and layout listeners. bindContainer may
 * come before or after load, because the collapsed flag and bannerView are stored and replayed on
 * bind.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.model.BannerViewModel
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementAdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.hasNative
import com.oblera.nmp.foundation.advertising.displayadsconfig.GarlerenManager
import com.oblera.nmp.foundation.advertising.prebid.PrebidConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.setMargins
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

/**
 * Layout params are built from the XML attributes in init, so this view is expected to be inflated
 * from layout resources.
 */
class GoogleBannerLoader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), KoinComponent {

    /**
     * Both dependencies are resolved lazily through Koin on first access.
     */
    private val garlerenManager: GarlerenManager by inject<GarlerenManager>()
    private val pulseTrackerProvider: PulseTrackerProvider by inject<PulseTrackerProvider>()

    /**
     * Holds the keyword subscription; recycle clears it so a pending keyword result cannot start
     * an ad load afterwards.
     */
    private val disposable = CompositeDisposable()

    /**
     * Recomputed by findSpecialPlacements for every loaded ad and read by onAdLoaded and
     * onTopYChanged.
     */
    private var isMidscroll: Boolean = false

    /**
     * Last view handed to the container, either the content-marketing view or the wrapped ad, kept
     * so bindContainer can add it to a container bound later.
     */
    private var bannerView: View? = null
    /**
     * The scroll listener compares its ad view with this field to detect that it has been recycled
     * or replaced.
     */
    private var googleAdView: AdManagerAdView? = null

    /**
     * Null until bindContainer; every use is null-safe, so work done before binding only updates
     * local state.
     */
    private var bannerContainer: IBannerContainer<*>? = null

    var placementId: String? = null
    /**
     * When true, addMidScrollObserver registers nothing.
     */
    var isCompose = true

    /**
     * Remembered so a container bound after a failure is still collapsed by bindContainer.
     */
    private var collapsed = false
    /**
     * Written by the header-bidding callback and read in onAdLoaded to decide whether the creative
     * size must be measured.
     */
    private var isPrebidRequest = false

    init {
        layoutParams = LayoutParams(context, attrs)
    }

    /**
     * Each early return collapses the container: missing GAM config, settings that disallow the
     * banner, or no ad unit id or sizes. Targeting comes from the test flag, the GAM config and
     * the data's metadata, added in that order.
     */
    fun load(data: AdvertisingData, infoButtonListener: AdvertInformationButtonListener) {
        placementId = data.placementConfig?.placementId

        val adRequestBuilder = AdManagerAdRequest.Builder()

        val gam = data.adServerConfig?.gam
        val placementConfig = data.placementConfig?.adServer as? PlacementAdServerConfig.Gam
        val gamConfig = placementConfig?.config

        if (gamConfig == null || gam == null) {
            collapseParent()
            return
        }

        if (!AdvertisingSettings.shouldShowGoogleBanner()) {
            collapseParent()
            return
        }

        if (AdvertisingSettings.shouldAddGamTestCampaignKeyword()) {
            adRequestBuilder.addCustomTargeting("gamTestCampaign", "true")
        }

        // Pairs with a null key or value are skipped; null entries inside a value list are
        // dropped, so "k" -> ["a", null] is sent as "k" -> ["a"].
        gam.targeting?.forEach { (key, value) ->
            if (key != null && value != null) {
                adRequestBuilder.addCustomTargeting(
                    key,
                    value.filterNotNull()
                )
            }
        }

        data.metadata.forEach { (key, value) ->
            adRequestBuilder.addCustomTargeting(key, value)
        }

        val sizes = getSizes(gamConfig)

        val adUnitId = gamConfig.adUnitId(false)
        if (adUnitId == null || sizes.isEmpty()) {
            collapseParent()
            return
        }

        setupPpid(adRequestBuilder)

        // The ad view is created and stored before the asynchronous keyword lookup, so a recycle
        // during the wait destroys it.
        val adView = AdManagerAdView(context)
        googleAdView = adView
        adView.adUnitId = adUnitId
        adView.setAdSizes(*sizes.toTypedArray())
        setupListener(adView, infoButtonListener)

        // Results are observed on the main thread because loadAd touches views; an error still
        // loads the ad, only without geo targeting.
        garlerenManager.checkPermissionAndReturnKeywords(context)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                NmpLog.d(this, "Success getting keywords $it")
                val geoKeyword = it[GEO_KEYWORD]
                if (geoKeyword != null) {
                    adRequestBuilder.addCustomTargeting(GEO_KEY, geoKeyword)
                }
                loadAd(adView, adRequestBuilder, sizes, data)
            }, {
                NmpLog.d(this, it)
                loadAd(adView, adRequestBuilder, sizes, data)
            })
            .addTo(disposable)
    }

    /**
     * Two display sizes plus a native media type give three entries, with FLUID last.
     */
    private fun getSizes(gamConfig: GamPlacementConfig): MutableList<AdSize> {
        val displaySizes = gamConfig.displaySizes()
        val sizes = displaySizes.toMutableList()

        val mediaTypes = gamConfig.mediaTypes
        if (mediaTypes != null && mediaTypes.hasNative()) {
            sizes.add(AdSize.FLUID)
        }

        return sizes
    }

    /**
     * pause and resume forward to the current ad view and do nothing when there is none.
     */
    fun onPause() {
        googleAdView?.pause()
    }

    fun onResume() {
        googleAdView?.resume()
    }

    /**
     * With content marketing on and a vertical present, the content-marketing view becomes the
     * banner first and the Google ad is requested only once that view reports itself hidden;
     * otherwise the ad loads at once.
     */
    @SuppressLint("MissingPermission")
    private fun loadAd(
        adView: AdManagerAdView,
        adRequestBuilder: AdManagerAdRequest.Builder,
        sizes: MutableList<AdSize>,
        data: AdvertisingData
    ) {
        if (data.contentMarketingBannerOn && data.vertical != null) {
            BannerLayoutUtil.createContentMarketingBanner(
                bannerContainer as ViewGroup?,
                context
            ).apply {
                setOnViewHidden {
                    loadGoogleAd(adView, adRequestBuilder, sizes, data)
                }
            }.also { view ->
                view.load(PulseVertical(data.vertical, data.subVertical))
                disableLongPress(view)
                setBannerView(view)
            }
        } else {
            loadGoogleAd(adView, adRequestBuilder, sizes, data)
        }
    }

    @SuppressLint("MissingPermission")
    private fun loadGoogleAd(
        adView: AdManagerAdView,
        adRequestBuilder: AdManagerAdRequest.Builder,
        sizes: MutableList<AdSize>,
        data: AdvertisingData
    ) {
        // PrebidConfig may hand back a different request; the callback records whether it is a
        // Prebid request before loading it.
        val bidRequestBuilder = adRequestBuilder.build()
        PrebidConfig.attachHeaderBidding(adView.adUnitId, bidRequestBuilder, sizes, data.isHiddenGamPlacement()) {
                bidRequest, isPrebidRequest ->
                this.isPrebidRequest = isPrebidRequest
                adView.loadAd(bidRequest)
            }
    }

    private fun setupListener(
        adView: AdManagerAdView,
        infoButtonListener: AdvertInformationButtonListener
    ) {
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Every branch recycles and collapses; they differ only in reporting: 0, 8 and 10
                // are logged, 1, 11 and 512 are also sent as critical exceptions, other codes are
                // silent.
                when (adError.code) {
                    0, 8, 10 -> {
                        NmpLog.e(this, "Failed to load google ad ${adError.message}", adError)
                        recycle()
                        collapseParent()
                    }
                    1, 11, 512 -> {
                        NmpLog.e(this, "Failed to load google ad ${adError.message}", adError)
                        AssertUtils.sendCriticalException(Exception("Failed to load google ad ${adError.message}"))
                        recycle()
                        collapseParent()
                    }
                    else -> {
                        recycle()
                        collapseParent()
                    }
                }
            }

            // For Prebid requests the ad view is first resized to the measured creative size; if
            // measuring fails the ad is still shown with its requested sizes.
            override fun onAdLoaded() {
                if (isPrebidRequest) {
                    AdViewUtils.findPrebidCreativeSize(
                        adView,
                        object : AdViewUtils.PbFindSizeListener {
                            override fun success(width: Int, height: Int) {
                                adView.setAdSizes(AdSize(width, height))
                                onAdLoaded(adView)
                            }

                            override fun failure(error: PbFindSizeError) {
                                onAdLoaded(adView)
                            }
                        })
                } else {
                    onAdLoaded(adView)
                }
            }

            override fun onAdClicked() {}

            override fun onAdClosed() {}

            override fun onAdImpression() {}

            override fun onAdOpened() {}
        }
    }

    /**
     * ppid1 is preferred and ppid2 is the fallback; with neither the request gets no
     * publisher-provided ID.
     */
    private fun setupPpid(adRequestBuilder: AdManagerAdRequest.Builder) {
        val ppids = pulseTrackerProvider.deltaPpids
        val code = ppids?.ppid1 ?: ppids?.ppid2
        if (code != null) {
            adRequestBuilder.setPublisherProvidedId(code)
        } else {
            NmpLog.i(this, "Ppid is missing")
        }
    }

    /**
     * isMidscroll is computed here, after any Prebid resize, so it reflects the final ad size. In
     * debug builds a bug icon opening the Mobile Ads debug menu is added, and the information
     * button is hidden in all builds.
     */
    internal fun onAdLoaded(adView: AdManagerAdView) {

        disableLongPress(adView)

        val viewModel = BannerViewModel(
            view = adView as View
        )
        findSpecialPlacements(adView)

        BannerLayoutUtil.createBanner(
            bannerContainer as ViewGroup?,
            context
        )
            .setup(viewModel)
            .apply {
                if (AppEnvironment.isDebug) {
                    ImageView(context).apply {
                            setImageResource(R.drawable.ic_bug)
                            setOnClickListener {
                                MobileAds.openDebugMenu(context, adView.adUnitId)
                            }
                        }
                        .also { addView(it) }
                }
                showInformationButton(false)
            }
            .also {
                setBannerView(it)
            }

        // The script defines adnm globals for the creative, the render mode and an app-store
        // address built from the package name; its result is ignored.
        if (isMidscroll) {
            //adnm.renderMode = 'BANNER' define render mode
            findWebView(adView)?.evaluateJavascript(
                "var adnm = adnm || {};" +
                        "adnm.renderMode = 'BANNER';" +
                        "adnm.appName = \"https://play.google.com/store/apps/details?id=${AppVersion.packageName}\";"
            ) {}

            addMidScrollObserver(adView)
            initialResizeMidScrollBanner(adView)
        }
    }

    /**
     * Only for non-Compose hosts. The listener is added on every attach and removed on detach, and
     * removes itself once googleAdView no longer refers to this ad view.
     */
    private fun addMidScrollObserver(adView: AdManagerAdView) {
        if (!isCompose) {
            val screenWidth = context.resources.displayMetrics.widthPixels
            val scrollListener = object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    if (adView !== googleAdView) {
                        adView.viewTreeObserver?.removeOnScrollChangedListener(this)
                        return
                    }
                    // Example: screenWidth 1080 and child width 1000 give leftOffset 80,
                    // translationX 40 and a left margin of -80; the translationX == 0 check
                    // applies this once. The parent then moves up by the child's top so it follows
                    // the scroll.
                    val adViewParent = adView.parent as? View ?: return
                    val adMidscrollResult = findRecyclerViewAndFirstChild(adView)
                    val childAtZeroView = adMidscrollResult?.child

                    childAtZeroView?.apply {
                        if (screenWidth != childAtZeroView.width && translationX == 0f) {
                            val leftOffset = screenWidth - childAtZeroView.width
                            translationX = leftOffset.toFloat().div(2)
                            childAtZeroView.setMargins(-leftOffset, 0, 0, 0)
                        }

                        adViewParent.translationY = -childAtZeroView.top.toFloat()
                    }
                }
            }
            // An attach that already happened fires no attach callback, so the listener is
            // registered directly here.
            if (adView.isAttachedToWindow) {
                adView.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
            }
            adView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    v.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
                }
            })
        }
    }

    /**
     * Reset on every call; only an ad size of exactly 300 by 240 sets it, and a null size leaves
     * it false.
     */
    private fun findSpecialPlacements(adView: AdManagerAdView) {
        val size = adView.adSize

        isMidscroll = false

        if (size != null) {
            if (size.width == 300 && size.height == 240) {
                isMidscroll = true
            }
        }
    }

    /**
     * Replays the stored state so a container bound after load finishes is collapsed or receives
     * the existing banner view.
     */
    fun bindContainer(containerView: IBannerContainer<*>) {
        bannerContainer = containerView

        if (collapsed) {
            collapseParent()
        }

        bannerView?.let { containerView.addBannerView(it) }
    }

    /**
     * The flag is set even without a container so bindContainer can apply it later.
     */
    private fun collapseParent() {
        collapsed = true
        bannerContainer?.collapseContainer()
    }

    /**
     * Resets the loader for reuse; bannerContainer and isMidscroll are left as they are, and
     * clearing googleAdView makes any midscroll scroll listener unregister itself.
     */
    fun recycle() {
        bannerContainer?.recycle()
        collapsed = false
        setBannerView(null)
        googleAdView?.destroy()
        googleAdView?.removeAllViews()
        googleAdView = null
        placementId = null
        disposable.clear()
    }

    /**
     * Only a true value triggers a layout request on the ad view's root; false does nothing.
     */
    fun onVisibleToUser(visible: Boolean) {
        if (visible) {
            googleAdView?.rootView?.requestLayout()
        }
    }

    /**
     * A null view only clears the field and is not passed to the container.
     */
    private fun setBannerView(view: View?) {
        bannerView = view
        view?.let {
            bannerContainer?.addBannerView(it)
        }
    }

    /**
     * Changes apply only when findWebView finds a web view in the given view; the long-click
     * listener returns true so long presses are consumed.
     */
    private fun disableLongPress(view: View) {
        findWebView(view)?.let {
            it.isLongClickable = false
            it.setOnLongClickListener { true }
            it.isSoundEffectsEnabled = false
            it.isHapticFeedbackEnabled = false
            it.scrollIndicators = 0
        }
    }

    /**
     * A midscroll banner moves opposite to topY, so topY 120 gives translationY -120; other
     * banners are reset to 0.
     */
    fun onTopYChanged(topY: Float) {
        if (isMidscroll) {
            bannerView?.translationY = -topY
        } else {
            bannerView?.translationY = 0f
        }
    }

    /**
     * Runs on each layout until a web view exists and a positive height is found, then removes
     * itself. Example: recycler not found, screen 2000 px and margin_medium 32 px give 1968 px,
     * converted with pxToDp for the new size.
     */
    private fun initialResizeMidScrollBanner(adView: AdManagerAdView) {
        adView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // nothing to process
                val webView = findWebView(adView) ?: return

                // height for the webView: the recyclerView's full height, or the screen
                // height minus a margin when that height is unknown
                val recyclerViewHeight = findRecyclerViewAndFirstChild(adView)?.recyclerView?.run {
                    // Padding is added to the recycler's height; a null result becomes 0 and
                    // selects the screen-based fallback.
                    height + paddingTop + paddingBottom
                } ?: 0

                val height = if (recyclerViewHeight == 0) {
                    resources.displayMetrics.heightPixels -
                            resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
                } else {
                    recyclerViewHeight
                }

                if (height > 0) {
                    // disable the zoom and scroll in midscroll banners
                    webView.settings.setSupportZoom(false)

                    // disable horizontal and vertical scroll bars
                    webView.isHorizontalScrollBarEnabled = false
                    webView.isVerticalScrollBarEnabled = false

                    // resize ad container to fill-parent instead of fixed size(300x240)
                    adView.post {
                        // Posted so the size change runs after the current layout pass rather than
                        // inside the callback.
                        adView.setAdSizes(
                            AdSize(AdSize.FULL_WIDTH, pxToDp(context, height))
                        )
                    }
                    adView.removeOnLayoutChangeListener(this)
                }
            }
        })
    }

    /**
     * GEO_KEYWORD is looked up in the keyword map, and its value is sent under the targeting key
     * GEO_KEY.
     */
    companion object {
        private const val GEO_KEYWORD = "no-sno-geo"
        private const val GEO_KEY = "garleren_geo"
    }
}
