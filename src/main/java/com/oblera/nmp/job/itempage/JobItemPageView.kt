/*
 * Shows a job ad page inside a CoordinatorLayout, with a vertical body and a recommendations list.
 * onCreate builds the body, nests it as the single item of a DiscoverView list inside a wrapper
 * frame, and hands the view to the presenter. renderObjectPage inflates the layout for the ad type
 * into that body once, fills in aggregated job parts, wires the send-message button, then shows
 * preloaded recommendations or requests new ones. Favourite, copy-link and share actions are
 * attached to a weakly held parent toolbar. Scroll state is copied into presenter state on every
 * scroll and restored once during rendering, and detaching from the window undoes the listener,
 * presenter and banner setup.
 */
package com.oblera.nmp.job.itempage

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.banners.ui.setupAudienceTracking
import com.oblera.nmp.job.itempage.description.DescriptionView
import com.oblera.nmp.job.itempage.job.keyinfo.JobKeyInfoBottomView
import com.oblera.nmp.job.itempage.results.AdditionalLink
import com.oblera.nmp.sharedobjectpage.metadata.MetadataTable
import java.lang.ref.WeakReference
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.showError
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ClipboardUtil
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Meta
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

/**
 * Implements ViewLifecycle, and onCreate must run before renderObjectPage, setupShareOptions,
 * scrollPage or getScrollViewState, because they all read the lateinit body and discoverView.
 */
@Suppress("TooManyFunctions")
class JobItemPageView(
    context: Context,
    attrs: AttributeSet? = null,
) : CoordinatorLayout(context, attrs), ViewLifecycle {
    /**
     * Resolved lazily on first use: the Koin scope tied to the context is used if getKoinScope
     * returns one, otherwise the root scope of the default Koin context.
     */
    private val presenter: JobItemPagePresenter by lazy {
        getKoinScope(context)?.get<JobItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobItemPagePresenter>()
    }

    /**
     * The root scope is captured when the view is constructed, but the helper itself is fetched
     * only on first access; auth and discoverViewFactory below follow the same pattern.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PulseTrackerHelper>() }
    }
    /**
     * Child views are resolved through ViewUtil.find delegates; the wrapper receives the
     * recommendations RecyclerView in onCreate.
     */
    private val discoverViewWrapper: FrameLayout by ViewUtil.find(this, R.id.object_page_body_scoll_view_wrapper)
    val emptyStateLayout: EmptyStateLayout by ViewUtil.find(this, R.id.object_page_empty_state_layout)
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<Auth>() }
    }
    private val discoverViewFactory: DiscoverViewFactory by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<DiscoverViewFactory>() }
    }

    /**
     * Weak references, so this view does not keep the parent's toolbar and progress bar reachable;
     * every use goes through get(), and the step is skipped when the reference is null or cleared.
     */
    var parentToolbar: WeakReference<FinnToolbar>? = null
    var parentProgressBar: WeakReference<FrameLayout>? = null
    /**
     * Receives the inflated ad layout and is passed as the single nested item of the
     * recommendation list, so the ad content and recommendations scroll in one RecyclerView.
     */
    private lateinit var objectPageBody: LinearLayout
    private lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler
    /**
     * Kept so updateFavoriteVertical can reach it; it stays null until setupFavourites finds the
     * favourite menu item.
     */
    private var favoritesActionProvider: FavoritesActionProvider? = null
    private lateinit var discoverView: DiscoverView

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The body and discoverView are created before presenter.takeView(this), so they are
     * initialised before the presenter holds this view.
     */
    override fun onCreate() {
        objectPageBody = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        // The column count comes from an integer resource, and clicking a recommended ad converts
        // its id to Long and opens it through the presenter.
        discoverView = discoverViewFactory.createDiscoverViewWithScrollTracking(
            discoverViewWrapper,
            resources.getInteger(no.fenrivex.dna.R.integer.object_page_job_recommendation_columns),
            NestedItems.SingleItem<Nothing>(objectPageBody),
        ) { adItem ->
            presenter.openAd(adItem.id.toLong())
        }

        discoverViewWrapper.addView(discoverView.toRecyclerView())
        favoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(objectPageBody)
        presenter.takeView(this)
        // Added here and removed in onDetachedFromWindow, so the listener never outlives the
        // attached view.
        discoverView.toRecyclerView().addOnScrollListener(scrollListener)
    }

    /**
     * setupFavourites and setupShareOptions look up items in this menu, so they find nothing until
     * this inflation has run; a missing or cleared toolbar makes this a no-op.
     */
    fun setupToolbar() {
        parentToolbar?.get()?.inflateMenu(R.menu.object_page_menu)
    }

    @Suppress("LongMethod")
    fun renderObjectPage(
        result: AdMetaData?,
        adViewData: AdViewData?,
        animate: Boolean,
        recommendations: DiscoveryResult? = null,
        loadRecommendations: Boolean = true,
        additionalLinks: List<AdditionalLink>?,
    ) {
        // Cannot inflate more than once
        if (objectPageBody.childCount > 0) {
            return
        }

        // The metadata result is preferred over adViewData, and -1 is used when neither has an id;
        // for example, a null result with adViewData.meta.adId 42 gives 42.
        val adId: Long = result?.adId ?: adViewData?.meta?.adId ?: -1
        val adviewType = result?.adType ?: adViewData?.ad?.adViewType
        // Without a result, the vertical is derived from the ad type.
        val vertical = result?.vertical ?: PulseVerticalHelper.verticalFromAdType(adviewType).vertical

        FinnAnimation(emptyStateLayout).fadeOut().start()

        // AdConfig maps the ad type to a layout and an optional plugin; a layoutId of -1 is
        // treated as unsupported, so rendering stops after the web-fallback error with code 501,
        // leaving the body empty.
        val (layoutId, plugin) = AdConfig.get(adviewType)
        if (layoutId == -1) {
            showUnsupportedObjectError(fallbackUrl = presenter.webUrl, errorCode = 501)
            return
        }

        objectPageBody.visibility = VISIBLE
        // The layout is appended to the body, and the plugin only sees the body after inflation.
        inflate(context, layoutId, objectPageBody)
        plugin?.afterInflate(objectPageBody)

        requestLayout()

        // Only aggregated job responses get their description, metadata and key info filled in
        // from the response.
        if (adViewData?.ad is AggregatedJobAdResponse) {
            handleAggregatedJobAd(adViewData.ad as AggregatedJobAdResponse, adViewData.meta)
        }

        // Runs after layout, so the button looks up the inflated views; the safe calls allow
        // layouts without a send-message button. The button is hidden for the user's own ad,
        // otherwise shown and opening contact with 0.
        ViewUtil.afterLayout(this) {
            val sendMessageButton =
                objectPageBody.findViewById<Button?>(no.fenrivex.user.R.id.object_page_send_message_button)

            if (presenter.isMyOwnAd(presenter.adLoginId)) {
                sendMessageButton?.visibility = GONE
            } else {
                sendMessageButton?.visibility = VISIBLE
                sendMessageButton?.setOnClickListener {
                    presenter.openContact(0)
                }
            }
        }

        // The same resource as in onCreate is re-applied here.
        val columns = resources.getInteger(no.fenrivex.dna.R.integer.object_page_job_recommendation_columns)
        discoverView.setColumnCount(columns)

        val placement = RecommendationPlacement.OBJECT_PAGE
        discoverView.setRecommendationsMetadata(placement, vertical, adviewType)
        discoverView.setAdvertisingPlacements(presenter.state.recommendationPlacements)
        // The header is shown and the result is stored in the presenter only for a successful,
        // non-empty response; failures or empty lists leave the header as inflated.
        val onDiscoveryResponse: (DiscoveryResponse) -> Unit = { response ->
            if (response is DiscoverySuccess && response.result.items.isNotEmpty()) {
                presenter.setRecommendations(response.result)
                objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                    visibility = VISIBLE
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            }
        }
        // Preloaded results take priority, and the header shows only when they have items.
        // Otherwise recommendations are fetched only if loadRecommendations is true; with both
        // off, nothing is requested.
        if (recommendations != null) {
            discoverView.setPreloadedResults(recommendations, onDiscoveryResponse)
            objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                visibility = if (recommendations.items.isNotEmpty()) VISIBLE else GONE
                ViewCompat.setAccessibilityHeading(this, true)
            }
        } else if (loadRecommendations) {
            // Worked choice: ad type "job-aggregated" gives JobAggregate; vertical "realestate"
            // with a disposed ad gives RealEstateSold; anything else uses the dynamic endpoint for
            // the vertical.
            val endpointName =
                if (adviewType == "job-aggregated") {
                    EndpointName.JobAggregate
                } else if (vertical == "realestate" && adViewData?.ad?.isDisposed == true) {
                    EndpointName.RealEstateSold
                } else {
                    EndpointName.ObjectPageDynamicVertical(vertical)
                }
            // JobAggregate requests 10 items without an ad id, while the other endpoints request
            // by adId; both build the component name as "android-" + endpoint value + "-object".
            if (endpointName == EndpointName.JobAggregate) {
                discoverView.loadRecommendations(
                    endpointName = endpointName,
                    componentName = "android-${endpointName.value}-object",
                    numberOfItems = 10,
                    placement = placement,
                    vertical = vertical,
                    onResult = onDiscoveryResponse,
                )
            } else {
                discoverView.loadRecommendationsForAd(
                    endpointName = endpointName,
                    adId = adId,
                    componentName = "android-${endpointName.value}-object",
                    placement = placement,
                    vertical = vertical,
                    onResult = onDiscoveryResponse,
                )
            }
        }

        setupAudienceTracking(
            objectPageBodyView = objectPageBody,
            bannerLayoutId = R.id.banner_audience_tracking_view,
            audienceTrackingPlacement = presenter.state.audienceTrackingPlacement,
        )

        // With animate, the progress bar fades out and the list fades in; otherwise both switch at
        // once.
        if (animate) {
            parentProgressBar?.get()?.let { FinnAnimation(it).fadeOut().start() }
            FinnAnimation(discoverView.toRecyclerView()).fadeIn().start()
        } else {
            parentProgressBar?.get()?.visibility = GONE
            discoverView.toRecyclerView().visibility = VISIBLE
        }

        presenter.setupSharing()
        displayAdditionalLinks(additionalLinks)

        // The saved scroll state is cleared after restoring, so it is applied once; the scroll
        // listener refills it as soon as the user scrolls.
        presenter.state.scrollViewState?.let { scrollState ->
            discoverView.restoreListviewState(scrollState)
            presenter.state.scrollViewState = null
        }

        parentProgressBar?.get()?.let { FinnAnimation(it).fadeOut().start() }
    }

    private fun displayAdditionalLinks(additionalLinks: List<AdditionalLink>?) {
        if (additionalLinks != null && additionalLinks.isNotEmpty()) {
            // Additional links are currently not rendered on this page
        }
    }

    /**
     * findViewById results are used as non-null, so the inflated aggregated layout must contain
     * these three ids. The description is set only when present, and the metadata table is
     * composed only when lastUpdated exists.
     */
    private fun handleAggregatedJobAd(
        adResponse: AggregatedJobAdResponse,
        meta: Meta,
    ) {
        objectPageBody.findViewById<DescriptionView>(R.id.job_aggregated_description).apply {
            adResponse.description?.let { setDescription(it) }
        }

        meta.lastUpdated?.let { lastUpdated ->
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.job_aggregated_metadata).apply {
                setContent {
                    FinnTheme {
                        MetadataTable(
                            modifier =
                                Modifier.padding(
                                    start = FinnTheme.dimensions.paddingMedium,
                                    top = FinnTheme.dimensions.paddingMedium,
                                    end = FinnTheme.dimensions.paddingMedium,
                                ),
                            adId = meta.adId,
                            lastUpdated = DateUtils.toDateAndTime(lastUpdated),
                        )
                    }
                }
            }
        }

        objectPageBody.findViewById<JobKeyInfoBottomView>(R.id.job_aggregated_key_info).setJobKeyInfo(
            jobInfo = adResponse,
        )
    }

    /**
     * Tracks the error code with the presenter result's vertical, or an empty one when there is no
     * result. The empty state with a button that opens fallbackUrl through auth is shown only if
     * the progress bar reference is still held.
     */
    fun showUnsupportedObjectError(
        fallbackUrl: String,
        errorCode: Int,
    ) {
        pulseTrackerHelper.track(
            CommonTracking.trackShowUnsupportedObjectError(
                errorCode,
                presenter.result?.pulseVertical().orEmpty(),
            ),
        )

        parentProgressBar?.get()?.let { wrapper ->
            showError(
                rootView = wrapper,
                emptyView = emptyStateLayout,
                config =
                    EmptyStateConfig(
                        context.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_empty_state_search),
                        context.getString(R.string.job_itempage_ad_not_supported_offer_web_fallback),
                        null,
                        ButtonConfig(
                            title = resources.getString(no.fenrivex.dna.R.string.let_me_see_web_version_instead),
                            clickListener = {
                                auth.openExternalLink(context, fallbackUrl)
                            },
                        ),
                    ),
            )
        }
    }

    /**
     * Returns silently if the toolbar, menu or favourite item is missing. Each successful call
     * creates a new provider, replacing the stored one, initialises it with the presenter's
     * vertical and adId as an AD item, and makes the item visible.
     */
    fun setupFavourites() {
        (parentToolbar?.get() ?: return).menu?.let { menu ->
            menu.findItem(R.id.menubutton_favourite)?.let { favoritesItem ->
                val favoritesActionProvider = FavoritesActionProvider(context)
                this.favoritesActionProvider = favoritesActionProvider
                favoritesActionProvider.initialize(
                    favoritesItem,
                    presenter.vertical,
                    presenter.adId,
                    FavoriteItemType.AD,
                    this,
                )
                MenuItemCompat.setActionProvider(favoritesItem, favoritesActionProvider)
                favoritesItem.isVisible = true
            }
        }
    }

    /**
     * A no-op until setupFavourites has stored a provider.
     */
    fun updateFavoriteVertical(vertical: PulseVertical) {
        favoritesActionProvider?.updateVertical(vertical)
    }

    /**
     * Returns the same state that the scroll listener writes into presenter state.
     */
    fun getScrollViewState(): Parcelable? = discoverView.getListviewState()

    /**
     * Each item is wired only while it is still hidden. Once visible, later calls skip it, so the
     * first call's adId and shareLink stay in effect. A missing copy-link item ends the method
     * before share is set up.
     */
    fun setupShareOptions(
        adId: Long,
        shareLink: String = "",
        pulseVertical: PulseVertical,
    ) {
        val menu = (parentToolbar?.get() ?: return).menu ?: return

        val copyLinkItem = menu.findItem(R.id.menubutton_copy_link) ?: return
        if (!copyLinkItem.isVisible) {
            copyLinkItem.setOnMenuItemClickListener {
                ClipboardUtil.setPrimaryClip(context, shareLink)
                pulseTrackerHelper.track(ShareTracking.trackClickCopyLink(adId, pulseVertical))
                true
            }
            copyLinkItem.isVisible = true
        }

        menu.findItem(R.id.menubutton_share)?.let { item ->
            if (!item.isVisible) {
                // A plain-text send intent is built once and passed to createShareIntent on every
                // click, together with the ad id, a localised title and the vertical.
                val intent =
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareLink)
                    }

                item.setOnMenuItemClickListener {
                    val sendIntent =
                        createShareIntent(
                            intent = intent,
                            context = context,
                            adId = adId,
                            title = context.getString(
                                no.fenrivex.dna.R.string.share_the_classified_ad,
                            ),
                            pulseVertical = pulseVertical,
                        )

                    // Started through ActivityUtils.safeStartActivity, then the share click is
                    // tracked.
                    ActivityUtils.safeStartActivity(context, sendIntent)
                    pulseTrackerHelper.track(ShareTracking.trackClickOpenShare(adId, pulseVertical))
                    true
                }
                item.isVisible = true
            }
        }
    }

    fun scrollPage(
        start: Int,
        distance: Int,
    ) {
        discoverView.toRecyclerView().smoothScrollBy(start, distance)
    }

    /**
     * Undoes onCreate's setup: removes the scroll listener, releases the presenter's hold on this
     * view and destroys the audience banner if the layout has one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        discoverView.toRecyclerView().removeOnScrollListener(scrollListener)
        presenter.dropView()
        findViewById<ObjectPageBannerView?>(R.id.banner_audience_tracking_view)?.destroy()
    }

    /**
     * Every scroll event copies the current list state into presenter state, which
     * renderObjectPage restores on the next render.
     */
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                super.onScrolled(recyclerView, dx, dy)
                presenter.state.scrollViewState = discoverView.getListviewState()
            }
        }
}
