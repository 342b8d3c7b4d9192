/*
 * Renders one real-estate ad page inside a CoordinatorLayout, where a recommendations RecyclerView
 * holds a vertical LinearLayout body as its single nested item and an ad-type-specific layout is
 * inflated into that body. onCreate must run first: it builds the body and the discover view,
 * creates the snackbar handler and registers the view with the presenter. renderObjectPage then
 * fills the body once, including Compose slots, company profile, recommendations, banners and
 * links. Every user action is forwarded to the presenter, and list scroll state is mirrored into
 * presenter.state so it can be restored on the next render. Toolbar menu items for favourites,
 * sharing and copying the link are reached through a weak reference to the parent toolbar.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.basicprofile.BasicProfileView
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottomLegacy
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.banners.ui.setupAudienceTracking
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.realestate.itempage.letting.ExternalLettingUIActionModel
import com.oblera.nmp.realestate.itempage.letting.ExternalLettingUIModel
import com.oblera.nmp.realestate.itempage.letting.RealestateExternalLettingContent
import com.oblera.nmp.realestate.itempage.letting.map
import com.oblera.nmp.realestate.itempage.letting.dto.LettingExternalProfile
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.job.itempage.results.AdditionalLink
import com.oblera.nmp.mobility.itempage.LayoutSegment
import java.lang.ref.WeakReference
import no.fenrivex.android.Feature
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
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.koinext.magic
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateLettingExternalResponse
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.blink.BlinkView
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.page.RealestateData
import no.fenrivex.realestate.page.RealestatePage
import no.fenrivex.realestate.page.RealestateViewModel
import no.fenrivex.realestate.usefulLinks.UsefulLinksData
import no.fenrivex.realestate.usefulLinks.UsefulLinks
import no.fenrivex.realestate.viewings.createCalendarEvent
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
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

/*
 * Realestate ad viewer
 */
class RealestateItemPageView(
    context: Context,
    attrs: AttributeSet? = null,
) : CoordinatorLayout(context, attrs),
    ViewLifecycle {
    /**
     * Held weakly so the view does not keep the host's progress bar alive; when null, no progress
     * fade happens and showUnsupportedObjectError shows no error UI, though it still tracks the
     * event.
     */
    var parentProgressBar: WeakReference<FrameLayout>? = null
    /**
     * Supplies page state, ad identity and navigation; the view holds no ad data of its own beyond
     * what it is passed.
     */
    private val presenter: RealestateItemPagePresenter by magic()
    /**
     * Resolved lazily from the root Koin scope on first use, so the first tracking call or Compose
     * render performs the lookup.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }
    /**
     * Created in onCreate; touching it earlier throws UninitializedPropertyAccessException. It is
     * both the parent of the inflated ad layout and the single nested item of the discover list.
     */
    private lateinit var objectPageBody: LinearLayout
    private val discoverViewWrapper: FrameLayout by ViewUtil.find(this, R.id.object_page_body_scoll_view_wrapper)
    /**
     * Faded out at the start of each render so an earlier error does not cover the page, and
     * reused as the target of showError.
     */
    val emptyStateLayout: EmptyStateLayout by ViewUtil.find(this, R.id.object_page_empty_state_layout)
    /**
     * Created in onCreate by the factory; its RecyclerView is the scroll container for the whole
     * page.
     */
    private lateinit var discoverView: DiscoverView
    /**
     * Wraps objectPageBody and is exposed to Compose through LocalFavoriteSnackbarHandler as well
     * as used by renderSnackbar.
     */
    private lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler
    private val auth: Auth by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }

    private val discoverViewFactory: DiscoverViewFactory by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }

    /**
     * Copies the list state into presenter.state on every scroll event, so the latest position is
     * kept outside the view and restored at the end of renderObjectPage.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            presenter.state.scrollViewState = discoverView.getListviewState()
        }
    }
    /**
     * Weak like the progress bar; every menu method returns quietly when it is null or has been
     * cleared.
     */
    var parentToolbar: WeakReference<FinnToolbar>? = null
    /**
     * Kept only so updateFavoriteVertical can reach the provider; stays null until setupFavourites
     * finds the favourite menu item.
     */
    private var favoritesActionProvider: FavoritesActionProvider? = null

    fun renderObjectPage(
        result: AdMetaData?,
        adViewData: AdViewData?,
        neighborhoodProfile: NeighborhoodProfile?,
        newConstructionAdDetail: NewConstructionAdDetail?,
        animate: Boolean,
        recommendations: DiscoveryResult? = null,
        loadRecommendations: Boolean = true,
        companyProfileModels: CompanyProfileModels? = null,
        realestateData: RealestateData? = null,
        realestateActions: RealestateActions,
        additionalLinks: List<AdditionalLink>?,
        lettingExternalProfile: LettingExternalProfile? = null,
    ) {
        // Renders at most once per view: any later call, even with new data, returns here once the
        // body has children. The unsupported-type path returns before inflating, so the body stays
        // empty and a later call would try again.
        if (objectPageBody.childCount != 0) return

        // Falls back from the metadata id to the id inside adViewData, then to -1L. For example,
        // with result null and adViewData.meta.adId = 123 the id is 123; with neither present, -1
        // is passed to the blink view and recommendations.
        val id = result?.adId ?: adViewData?.meta?.adId ?: -1L
        val adType: String? = result?.adType ?: adViewData?.ad?.adViewType
        // When metadata gives no vertical, it is derived from the ad type string.
        val vertical = result?.vertical ?: PulseVerticalHelper.verticalFromAdType(adType).vertical

        FinnAnimation(emptyStateLayout).fadeOut().start()

        // Returns the layout to inflate plus an optional plugin. The third argument is true only
        // when the feature flag is supported and the ad is a leisure sale or an abroad sale.
        val (adLayout, objectPagePlugin) = AdConfig.get(
            adType,
            newConstructionAdDetail != null,
            Feature.REALESTATE_LEISURE_AND_ABROAD_NAM2_DISABLED.isSupported() &&
                (
                    adType == RealestateAdType.REALESTATE_LEISURE_SALE.value ||
                        adType == RealestateAdType.REALESTATE_ABROAD_SALE.value
                    ),
        )

        // Error page for unsupported ad types
        if (adLayout == -1) {
            // A layout of -1 means the type has no layout; the page falls back to offering the web
            // URL with code 501 and stops before the body is shown.
            showUnsupportedObjectError(presenter.webUrl, 501)
            return
        }

        objectPageBody.isVisible = true
        inflate(context, adLayout, objectPageBody)
        // The plugin runs after inflation so it can look up views inside the freshly inflated
        // layout.
        objectPagePlugin?.afterInflate(objectPageBody)
        requestLayout()

        // Prefers the owner from the context's Koin scope and falls back to the root scope; the
        // RealestateViewModel is stored in this owner.
        val owner: ViewModelStoreOwner = context.getKoinScope()?.get<ViewModelStoreOwner>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ViewModelStoreOwner>()

        val realEstateLettingResponse = adViewData?.ad
        // The smart cast on the ad payload makes the external letting fields available below;
        // other ad types skip this whole block.
        if (adViewData != null && realEstateLettingResponse is RealEstateLettingExternalResponse) {
            // The last argument tells the model whether the signed-in user owns this ad.
            val externalLettingUIModel = ExternalLettingUIModel.map(
                context,
                realEstateLettingResponse,
                neighborhoodProfile,
                lettingExternalProfile,
                adViewData.meta,
                presenter.isMyOwnAd(presenter.adLoginId),
            )

            // Each callback forwards to the presenter. The gallery callback copies url, height,
            // width and description into GalleryData, and ad-specific callbacks use the metadata
            // id, falling back to the id computed above.
            val externalLettingUIActionModel = ExternalLettingUIActionModel(
                onOpenFullscreenGallery = { imageUIs, index ->
                    val list = imageUIs.map { gd ->
                        GalleryData(
                            url = gd.url,
                            height = gd.height,
                            width = gd.width,
                            description = gd.description,
                        )
                    }
                    presenter.openFullscreenGallery(list, index)
                },
                lettingPrimaryAction = presenter::openClientPage,
                lettingSecondaryAction = presenter::openClientPage,
                openLink = {
                    presenter.openUri(it, null)
                },
                openAddress = {
                    val latitude: Double? =
                        realEstateLettingResponse.location?.position?.latitude
                    val longitude = realEstateLettingResponse.location?.position?.longitude
                    val address = externalLettingUIModel.address
                    if (latitude != null && longitude != null && address != null) {
                        // Reached only when latitude, longitude and address are all non-null;
                        // otherwise tapping the address does nothing.
                        presenter.openMap(
                            latitude = latitude,
                            longitude = longitude,
                            address = address,
                            mapHasLines = false,
                            adId = adViewData.meta?.adId ?: id,
                        )
                    }
                },
                onLinkClicked = {
                    presenter.openRealestateLink(
                        context.getString(no.fenrivex.realestate.R.string.realestate_new_area_rules_link),
                    )
                },
                viewingLinkAction = {
                    presenter.openUri(it, null)
                },
                createCalendarEvent = { eventContext, label, start, end, date ->
                    createCalendarEvent(
                        eventContext,
                        label,
                        externalLettingUIModel.address,
                        start,
                        end,
                        date,
                        (adViewData.meta?.adId ?: id).toString(),
                    )
                },
                openMap = presenter::openMap,
                openReportAdScreen = {
                    presenter.openReportAdScreen(adViewData.meta?.adId ?: id)
                },
                openUrl = {
                    presenter.openUri(it, null)
                },
            )

            // Content is set only if the inflated layout contains the letting_external slot, so
            // layouts without it never show the letting UI even for letting responses.
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.letting_external)?.let { composeLayout ->
                composeLayout.setContent {
                    FinnTheme {
                        RealestateExternalLettingContent(
                            model = externalLettingUIModel,
                            actions = externalLettingUIActionModel,
                        )
                    }
                }
            }
        }

        val realestateComposeView = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.realestate_nam2)
        realestateComposeView?.let {
            realestateComposeView.setContent {
                // Provides the legacy snackbar handler so favourite actions inside the Compose
                // page show their snackbar on objectPageBody.
                CompositionLocalProvider(
                    LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler,
                ) {
                    FinnTheme {
                        RealestatePageContent(
                            owner,
                            realestateData,
                            realestateActions,
                        )
                    }
                }
            }
        }

        // Searched on the whole view rather than the body, and initialised with the computed id,
        // which may be -1.
        val blinkView = findViewById<BlinkView>(R.id.blink_view)
        blinkView?.init(id)

        // Deferred until after layout so the button from the inflated layout can be found. Owners
        // get the button hidden; everyone else sees it and opens contact with argument 0.
        ViewUtil.afterLayout(this) {
            val sendMessageButton =
                objectPageBody.findViewById<Button>(no.fenrivex.user.R.id.object_page_send_message_button)
            if (presenter.isMyOwnAd(presenter.adLoginId)) {
                sendMessageButton?.isVisible = false
            } else {
                sendMessageButton?.isVisible = true
                sendMessageButton?.setOnClickListener {
                    presenter.openContact(0)
                }
            }
        }

        // Render the company profile on page load
        companyProfileModels?.let {
            // Runs only when models are passed; without them the layout's default profile views
            // are left untouched.
            renderNewCompanyProfile(companyProfileModels)
        }

        // Job ads use their own number of recommendation columns
        val columns: Int
        // Uses the presenter's vertical, not the local one, to choose between the job column count
        // and the default one set in onCreate.
        if (MarketType.findType(presenter.vertical) == MarketType.JOB) {
            columns = resources.getInteger(no.fenrivex.dna.R.integer.object_page_job_recommendation_columns)
        } else {
            columns = resources.getInteger(no.fenrivex.dna.R.integer.object_page_recommendation_columns)
        }
        discoverView.setColumnCount(columns)

        // Metadata and advertising placements are set before any results are supplied or loaded.
        discoverView.setRecommendationsMetadata(RecommendationPlacement.OBJECT_PAGE, vertical, adType)
        discoverView.setAdvertisingPlacements(presenter.state.recommendationPlacements)
        // Stores the results in the presenter and shows the header only on success with at least
        // one item; failures and empty results leave the header unchanged.
        val loadRecommendationsCallback = { result: DiscoveryResponse ->
            if (result is DiscoverySuccess && result.result.items.isNotEmpty()) {
                presenter.setRecommendations(result.result)
                objectPageBody.findViewById<View>(R.id.recommendations_header)?.let { header ->
                    header.isVisible = true
                    ViewCompat.setAccessibilityHeading(header, true)
                }
            }
        }

        // Preloaded results skip the network load; header visibility follows the item count
        // directly, so an empty preloaded list hides it.
        if (recommendations != null) {
            discoverView.setPreloadedResults(recommendations, loadRecommendationsCallback)
            objectPageBody.findViewById<View>(R.id.recommendations_header)?.let { header ->
                header.isVisible = recommendations.items.isNotEmpty()
                ViewCompat.setAccessibilityHeading(header, true)
            }
        } else if (loadRecommendations) {
            // For example, adType "job-aggregated" gives JobAggregate, a disposed ad in the
            // "realestate" vertical gives RealEstateSold, and anything else gives the dynamic
            // vertical endpoint. Nothing loads when recommendations is null and
            // loadRecommendations is false.
            val endpoint = when {
                adType == "job-aggregated" -> EndpointName.JobAggregate
                vertical == "realestate" && adViewData?.ad?.isDisposed == true ->
                    EndpointName.RealEstateSold

                else -> EndpointName.ObjectPageDynamicVertical(vertical = vertical)
            }

            // Aggregated job ads load by endpoint without an ad id, passing 10. Every other ad
            // loads for its id. Both use a tag such as "android-" + endpoint.value + "-object".
            if (adType == "job-aggregated") {
                discoverView.loadRecommendations(
                    endpoint,
                    "android-${endpoint.value}-object",
                    10,
                    RecommendationPlacement.OBJECT_PAGE,
                    vertical,
                    loadRecommendationsCallback,
                )
            } else {
                discoverView.loadRecommendationsForAd(
                    endpoint,
                    id,
                    "android-${endpoint.value}-object",
                    RecommendationPlacement.OBJECT_PAGE,
                    vertical,
                ) { loadRecommendationsCallback(it) }
            }
        }

        // With animate the progress bar fades out and the list fades in; without it both are
        // switched instantly.
        if (animate) {
            parentProgressBar?.get()?.let { FinnAnimation(it).fadeOut().start() }
            FinnAnimation(discoverView.toRecyclerView()).fadeIn().start()
        } else {
            parentProgressBar?.get()?.isVisible = false
            discoverView.toRecyclerView().isVisible = true
        }
        presenter.setupSharing()
        // Attaches audience tracking to the view with this id using the presenter's placement.
        objectPageBody.setupAudienceTracking(
            R.id.banner_audience_tracking_view,
            presenter.state.audienceTrackingPlacement,
        )
        // The banner loads only if the layout has a banner view and the presenter has a placement.
        objectPageBody.findViewById<ObjectPageBannerView>(R.id.bannerView)
            ?.let { bannerView ->
                presenter.state.bannerPlacement?.let {
                    bannerView.loadAd(it, presenter.onClickBannerAdInformationButton)
                }
            }

        objectPageBody.findViewById<TextView>(R.id.description_title)?.let { textView ->
            ViewCompat.setAccessibilityHeading(textView, true)
        }

        displayAdditionalLinks(additionalLinks)

        // The saved position is applied once and then cleared; the scroll listener writes it again
        // as soon as the user scrolls.
        presenter.state.scrollViewState?.let {
            discoverView.restoreListviewState(it)
            presenter.state.scrollViewState = null
        }
        parentProgressBar?.get()?.let { FinnAnimation(it).fadeOut().start() }
    }

    @Composable
    private fun RealestatePageContent(
        owner: ViewModelStoreOwner,
        realestateData: RealestateData?,
        realestateActions: RealestateActions,
    ) {
        // The view model is taken from the owner chosen in renderObjectPage, and setData is called
        // again each time this composable recomposes.
        val model = koinViewModel<RealestateViewModel>(viewModelStoreOwner = owner)
        model.setData(
            context = LocalContext.current,
            realestateData = realestateData,
            realestateActions = realestateActions,
        )
        RealestatePage(
            viewModel = model,
            galleryAction = { actionType, _, _, _, galleryData ->
                presenter.onGalleryAction(actionType, galleryData)
            },
        )
    }

    override fun onDestroy() {
        // Adds nothing to ViewLifecycle's own onDestroy; listener removal, presenter release and
        // banner cleanup happen in onDetachedFromWindow.
        super<ViewLifecycle>.onDestroy()
    }

    override fun onCreate() {
        // The body must exist before the discover view, which nests it, and before the snackbar
        // handler, which wraps it.
        objectPageBody = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        // Starts with the default column count; renderObjectPage may switch to the job count.
        // Tapping a recommendation opens that ad by its id.
        discoverView = discoverViewFactory
            .createDiscoverViewWithScrollTracking(
                wrapper = discoverViewWrapper,
                columns = resources.getInteger(
                    no.fenrivex.dna.R.integer.object_page_recommendation_columns,
                ),
                nestedItems = NestedItems.SingleItem(objectPageBody),
                onClick = { discoveryItem ->
                    presenter.openAd(discoveryItem.id.toLong())
                },
            )

        discoverViewWrapper.addView(discoverView.toRecyclerView())

        favoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(objectPageBody)

        // Registered after all lateinit fields are set, so the presenter can call back into a
        // fully built view.
        presenter.takeView(this)

        discoverView.toRecyclerView().addOnScrollListener(scrollListener)
    }

    fun setupToolbar() {
        // Must run before setupFavourites and setupShareOptions, which look up items in this menu
        // and do nothing if they are missing.
        parentToolbar?.get()?.inflateMenu(R.menu.realestate_itempage_menu)
    }

    private fun renderNewBasicProfile(companyProfileViewModel: CompanyProfileViewModel) {
        val oldBasicProfile = objectPageBody.findViewById<LayoutSegment>(R.id.old_basic_profile)
        val basicProfile =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.basic_profile)
        val oldContactInfo = objectPageBody.findViewById<LayoutSegment>(R.id.contact_info)

        // Without the Compose slot nothing changes; with it, the new profile is shown and both the
        // old basic profile and old contact info are hidden.
        basicProfile?.let {
            basicProfile.setContent {
                BasicProfileView(viewModel = companyProfileViewModel)
            }
            basicProfile.isVisible = true
            oldBasicProfile?.isVisible = false
            oldContactInfo?.isVisible = false
        }
    }

    private fun renderNewExtendedProfile(companyProfileViewModel: CompanyProfileViewModel) {
        val composeExtendedProfileTop =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.extended_profile_top)
        val oldExtendedProfileTop = objectPageBody.findViewById<View>(R.id.old_extended_profile_top)
        val oldExtendedProfileBottom =
            objectPageBody.findViewById<View>(R.id.old_extended_profile_bottom)
        val composeExtendedProfileBottom =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.extended_profile_bottom)

        // Either Compose extended slot hides the old basic profile, even if the other slot is
        // absent.
        if (composeExtendedProfileTop != null || composeExtendedProfileBottom != null) {
            objectPageBody.findViewById<LayoutSegment>(R.id.old_basic_profile)?.isVisible = false
        }
        // Top and bottom are handled independently: each Compose slot replaces only its own old
        // counterpart.
        composeExtendedProfileTop?.let {
            composeExtendedProfileTop.setContent {
                FinnTheme {
                    ExtendedProfileTopLegacy(viewModel = companyProfileViewModel)
                }
            }
            composeExtendedProfileTop.isVisible = true
            oldExtendedProfileTop?.isVisible = false
        }

        composeExtendedProfileBottom?.let {
            composeExtendedProfileBottom.setContent {
                FinnTheme {
                    ExtendedProfileBottomLegacy(viewModel = companyProfileViewModel)
                }
            }
            composeExtendedProfileBottom.isVisible = true
            oldExtendedProfileBottom?.isVisible = false
        }
    }

    private fun renderUsefulLinksIfAny(
        companyProfileModels: CompanyProfileModels?,
        openExternalLink: (String) -> Unit,
    ) {
        // Content is set only when the slot exists and the presenter returns data; otherwise the
        // slot's visibility is left as inflated.
        objectPageBody
            .findViewById<SingleItemRecyclerComposeView>(R.id.realestate_useful_links)
            ?.apply {
                val data = presenter.createUsefulLinksData(companyProfileModels)
                if (data != null) {
                    setContent {
                        FinnTheme {
                            UsefulLinksContent(
                                data = data,
                                openExternalLink = openExternalLink,
                                pulseTrackerHelper = pulseTrackerHelper,
                            )
                        }
                    }
                    isVisible = true
                }
            }
    }

    @Composable
    private fun UsefulLinksContent(
        data: UsefulLinksData,
        openExternalLink: (String) -> Unit,
        pulseTrackerHelper: PulseTrackerHelper,
    ) {
        UsefulLinks(
            model = data,
            onUsefulLink = openExternalLink,
        )
    }

    private fun displayAdditionalLinks(additionalLinks: List<AdditionalLink>?) {
        // Only the first link keyed "realestate-attributes-link" is used; with no such link, or an
        // empty or null list, the button keeps its inflated visibility.
        if (additionalLinks.isNullOrEmpty()) return

        val realestateAttributesLink =
            additionalLinks.firstOrNull { it.key == "realestate-attributes-link" } ?: return

        // Searched on the whole view; the click opens the link's own URL through the presenter.
        findViewById<Button>(R.id.real_estate_new_properties_button)?.apply {
            isVisible = true
            text = realestateAttributesLink.text
            setOnClickListener {
                presenter.openRealestateLink(realestateAttributesLink.link)
            }
        }
    }

    private fun renderNewCompanyProfile(companyProfileModels: CompanyProfileModels?) {
        // Render useful links if we have any
        renderUsefulLinksIfAny(companyProfileModels) { auth.openExternalLink(context, it) }

        val presenterModel = presenter.companyProfileViewModel
        // depending on the company profile data, render either extended or basic profile
        if (companyProfileModels?.extendedProfileModel != null) {
            renderNewExtendedProfile(presenterModel)
        } else if (companyProfileModels?.basicProfileModel != null) {
            renderNewBasicProfile(presenterModel)
        }
    }

    fun renderSnackbar(snackbar: FavoriteSnackbar) {
        // Requires onCreate to have run, since the handler is created there.
        favoriteSnackbarHandler.show(snackbar)
    }

    fun showUnsupportedObjectError(fallbackUrl: String, errorCode: Int) {
        // Tracking happens even when no progress bar is available to host the error view.
        pulseTrackerHelper.track(
            CommonTracking.trackShowUnsupportedObjectError(errorCode, presenter.result?.pulseVertical().orEmpty()),
        )
        parentProgressBar?.get()?.let { parent ->
            showError(
                parent,
                emptyStateLayout,
                EmptyStateConfig(
                    icon = context.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_empty_state_search),
                    text = context.getString(
                        R.string.realestate_itempage_ad_not_supported_offer_web_fallback,
                    ),
                    background = null,
                    buttonConfig = ButtonConfig(
                        text = resources.getString(no.fenrivex.dna.R.string.let_me_see_web_version_instead),
                        listener = View.OnClickListener {
                            // The fallback button opens the given URL as an external link.
                            auth.openExternalLink(context, fallbackUrl)
                        },
                    ),
                ),
            )
        }
    }

    fun setupFavourites() {
        // With no toolbar or no favourite item in the menu, nothing is created and the provider
        // stays null.
        val favoriteItem = parentToolbar?.get()?.menu?.findItem(R.id.menubutton_favourite)
        favoriteItem?.let {
            val provider = FavoritesActionProvider(context)
            favoritesActionProvider = provider

            // The provider is bound to the presenter's vertical and ad id as an ad-type favourite,
            // with this view passed as the last argument.
            provider.initialize(
                favoriteItem,
                presenter.vertical,
                presenter.adId,
                FavoriteItemType.AD,
                this,
            )

            MenuItemCompat.setActionProvider(favoriteItem, provider)
            favoriteItem.isVisible = true
        }
    }

    fun updateFavoriteVertical(vertical: PulseVertical) {
        // Does nothing before setupFavourites has created a provider.
        favoritesActionProvider?.updateVertical(vertical)
    }

    fun getScrollViewState(): Parcelable? {
        // Reads the current list state directly, unlike scrollListener, which stores it in the
        // presenter.
        return discoverView.getListviewState()
    }

    fun setupShareOptions(adId: Long, shareLink: String = "", pulseVertical: PulseVertical) {
        val menu = parentToolbar?.get()?.menu ?: return
        val copyLinkItem = menu.findItem(R.id.menubutton_copy_link) ?: return
        // Item visibility marks it as already wired: only the first call sets the listener, so
        // later calls with a different link or vertical do not replace it.
        if (!copyLinkItem.isVisible) {
            copyLinkItem.setOnMenuItemClickListener {
                // Copies the shareLink captured at setup; with the default, an empty string is
                // copied.
                ClipboardUtil.setPrimaryClip(context, shareLink)
                pulseTrackerHelper.track(
                    ShareTracking.trackClickCopyLink(adId, pulseVertical),
                )
                true
            }
            copyLinkItem.isVisible = true
        }

        val shareItem = menu.findItem(R.id.menubutton_share)
        // Same visibility rule as the copy item; the send intent is built once with the link and
        // reused on every tap.
        if (shareItem != null && !shareItem.isVisible) {
            val sharingIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareLink)
            }
            shareItem.setOnMenuItemClickListener {
                val shareTitle = context.getString(no.fenrivex.dna.R.string.share_the_classified_ad)
                val createShareIntent = sharingIntent.createShareIntent(
                    context,
                    adId,
                    shareTitle,
                    pulseVertical,
                )

                // Starts the chooser through ActivityUtils.safeStartActivity, then records the
                // share click.
                ActivityUtils.safeStartActivity(context, createShareIntent)
                pulseTrackerHelper.track(
                    ShareTracking.trackClickOpenShare(adId, pulseVertical),
                )
                true
            }
            shareItem.isVisible = true
        }
    }

    fun scrollPage(start: Int, distance: Int) {
        // RecyclerView.smoothScrollBy takes horizontal then vertical pixels, so start is the
        // horizontal amount and distance the vertical one.
        discoverView.toRecyclerView().smoothScrollBy(start, distance)
    }

    public override fun onDetachedFromWindow() {
        super<CoordinatorLayout>.onDetachedFromWindow()
        // Unhooks the scroll listener and releases the presenter, then destroys both banner views
        // if present.
        discoverView.toRecyclerView().removeOnScrollListener(scrollListener)

        presenter.dropView()

        findViewById<ObjectPageBannerView>(R.id.bannerView)?.destroy()
        findViewById<ObjectPageBannerView>(R.id.banner_audience_tracking_view)?.destroy()
    }

    fun showBannerAdInfoBottomSheet() {}
}
