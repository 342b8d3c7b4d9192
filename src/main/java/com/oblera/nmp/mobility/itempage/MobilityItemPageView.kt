/*
 * Builds and drives a mobility ad's item page inside a CoordinatorLayout. The scrolling body is a
 * vertical LinearLayout nested as the single item of a recommendations list. onCreate creates that
 * body and the DiscoverView, adds the list to its wrapper and registers the view with the
 * presenter, so it has to run before any render call. renderObjectPage then inflates the layout
 * chosen by the ad type into the body once and fills each optional section it finds there, mostly
 * Compose content in SingleItemRecyclerComposeView slots shown only when their data exists. The
 * presenter supplies state, mappers, view models and click handling, the host's toolbar and
 * progress bar arrive as weak references, and onDetachedFromWindow removes the scroll listener,
 * drops the view from the presenter and destroys the banners.
 */
package com.oblera.nmp.mobility.itempage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottomLegacy
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.advertising.banners.ui.setupAudienceTracking
import com.oblera.nmp.mobility.itempage.components.DealerInfoCard
import com.oblera.nmp.mobility.itempage.components.DescriptionSection
import com.oblera.nmp.mobility.itempage.components.EquipmentSection
import com.oblera.nmp.mobility.itempage.components.SpecificationsSection
import com.oblera.nmp.mobility.itempage.components.UsefulLinksSection
import com.oblera.nmp.mobility.itempage.components.VehicleGallery
import com.oblera.nmp.mobility.itempage.components.DealerOverviewCard
import com.oblera.nmp.mobility.itempage.components.MobilityAttributesView
import com.oblera.nmp.mobility.itempage.components.QuickActionsView
import com.oblera.nmp.mobility.itempage.components.UsedCarOfTheYear
import com.oblera.nmp.mobility.itempage.components.VisitUsSection
import com.oblera.nmp.mobility.itempage.compose.userprofile.MobilityProfileCard
import com.oblera.nmp.mobility.itempage.compose.userprofile.MobilityProfileCardUiState
import com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.DigitalReservationContent
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.motor.MotorSafetyElements
import com.oblera.nmp.mobility.itempage.motor.MotorSalesProcessEntryView
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.oblera.nmp.mobility.itempage.motor.VehiclePriceView
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal.TjmInfoBottomSheetFragment
import com.oblera.nmp.mobility.itempage.offers.InsuranceOfferModel
import com.oblera.nmp.mobility.itempage.offers.InsuranceOfferView
import com.oblera.nmp.mobility.itempage.offers.InsurancePriceModel
import com.oblera.nmp.mobility.itempage.offers.InsurancePriceView
import com.oblera.nmp.mobility.itempage.offers.LoanOfferModel
import com.oblera.nmp.mobility.itempage.offers.LoanOfferView
import com.oblera.nmp.mobility.itempage.offers.OfferActionType
import com.oblera.nmp.mobility.itempage.organisation.CompanyProfile
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.mobility.tjm.shared.layout.ui.TjmBottomSheet
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import kotlin.text.equals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.AppsFlyerHelper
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
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ClipboardUtil
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.breadcrumbs.BreadcrumbData
import no.fenrivex.breadcrumbs.BreadcrumbsLayout
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesActionProvider
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.finance.PipOffer
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.androidx.compose.koinViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import theme.FinnTheme
import unnamed.MobilityAdResponse

/**
 * Koin injects the tracking helpers, auth and the DiscoverView factory, and the presenter is built
 * lazily with this view's context. The lateinit body, discover view and snackbar handler only get
 * values in onCreate. Calling renderObjectPage, renderSnackbar, scrollPage or reading
 * scrollViewState before that throws UninitializedPropertyAccessException.
 */
class MobilityItemPageView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs), ViewLifecycle, KoinComponent {


    /**
     * Created on first access. The render methods read its state, mappers, view models and
     * handlers, and onCreate hands this view to it through takeView.
     */
    internal val presenter by lazy { MobilityItemPagePresenter(context) }
    private val pulseTrackerHelper by inject<PulseTrackerHelper>()

    private val appsFlyersHelper by inject<AppsFlyerHelper>()

    /**
     * The login subscriptions started in TjmContent are added here through addTo.
     */
    internal val disposables = CompositeDisposable()

    /**
     * Looked up by id on first use. onCreate adds the DiscoverView's RecyclerView to it, so the
     * whole page, body and recommendations alike, scrolls inside that one list.
     */
    private val discoverViewWrapper by ViewUtil.find<FrameLayout>(this, R.id.mobility_itempage_body_scoll_view_wrapper)
    /**
     * Faded out when rendering begins, and passed to showError as the target when the ad type has
     * no layout.
     */
    val emptyStateLayout by ViewUtil.find<EmptyStateLayout>(this, R.id.mobility_itempage_empty_state_layout)
    /**
     * Vertical container made in onCreate and given to the DiscoverView as its single nested item.
     * Every section lookup in the render methods searches inside it, and a non-zero child count
     * tells renderObjectPage that the page is already inflated.
     */
    private lateinit var objectPageBody: LinearLayout

    private lateinit var discoverView: DiscoverView
    /**
     * Assigned in onCreate to a legacy handler anchored on the body; renderSnackbar shows
     * favourite snackbars through it.
     */
    private lateinit var favoriteSnackbarHandler: FavoriteSnackbarHandler
    /**
     * Stays null until setupFavourites finds the favourite menu item; while it is null,
     * updateFavoriteVertical does nothing.
     */
    var favoritesActionProvider: FavoritesActionProvider? = null
    /**
     * Set in renderObjectPage only for ads that isAdPartOfValere accepts and whose car ad has a
     * non-empty video URL. Otherwise it keeps its initial null, and the quick actions then receive
     * null.
     */
    private var videoUrl: String? = null

    private val auth by inject<Auth>()
    private val discoverViewFactory by inject<DiscoverViewFactory>()
    /**
     * Held weakly so this view does not keep the host's progress bar and toolbar alive. Each use
     * goes through get() and skips its work when the referent is gone or was never set.
     */
    private var parentProgressBar: WeakReference<FrameLayout>? = null
    private var parentToolbar: WeakReference<FinnToolbar>? = null

    /**
     * On every scroll it copies the list's current state into the presenter's state. That lets a
     * later renderObjectPage hand the saved position back through restoreListviewState. It is
     * registered in onCreate and removed in onDetachedFromWindow.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            presenter.state.apply {
                scrollViewState = discoverView.getListviewState()
            }
        }
    }

    /**
     * Until a reference is set, setupToolbar, setupFavourites and setupShareOptions find no
     * toolbar and do nothing.
     */
    fun setParentToolbar(toolbarRef: WeakReference<FinnToolbar>) {
        parentToolbar = toolbarRef
    }

    /**
     * Until a reference is set, renderObjectPage and animateRecommendations leave the progress bar
     * alone. showUnsupportedObjectError then tracks the error but shows no error state, because
     * showError is only reached through this reference.
     */
    fun setParentProgressBar(progressBarRef: WeakReference<FrameLayout>) {
        parentProgressBar = progressBarRef
    }

    /**
     * Renders the whole page once from already loaded data; a second call while the body has
     * children returns immediately. The ad type picks the layout. Every later step looks up its
     * own view by id and skips silently when the inflated layout lacks it, so one method serves
     * many ad types. A dealer profile status of 204 switches from the dealer cards and contact
     * buttons to the company profile models.
     */
    fun renderObjectPage(
        result: AdMetaData?,
        adViewData: AdViewData?,
        breadcrumbListData: AdBreadcrumbListData?,
        animate: Boolean,
        recommendations: DiscoveryResult?,
        loadRecommendations: Boolean,
        companyProfileModels: CompanyProfileModels?,
        tjmBannerData: TjmBannerData?,
        tjmActions: TjmActions?,
        adFeatureAvailability: MobilityFeaturesAvailability?,
        mobilityAdResponse: MobilityAdResponse?,
        insuranceOffer: PipOffer?,
        loanOffer: PipOffer?,
        companyProfile: CompanyProfile?,
        insurancePriceModel: InsurancePriceModel?,
        httpCodeDealerProfile: Int?
    ) {
        // Return early if object page is already rendered
        if (objectPageBody.childCount != 0) {
            return
        }

        // Id and type come from the metadata when it exists, otherwise from adViewData. For
        // example, a null result with no adViewData meta gives adId -1, and a result whose adType
        // is null falls back to adViewData's view type.
        val adId: Long
        val adType: String?

        if (result == null) {
            adId = adViewData?.meta?.adId ?: -1
            adType = adViewData?.ad?.adViewType
        } else {
            adId = result.adId
            adType = result.adType ?: adViewData?.ad?.adViewType
        }

        // This vertical feeds the quick actions, dealer cards, contact buttons and recommendation
        // endpoints below.
        val vertical = PulseVerticalHelper.verticalFromAdType(adType)

        // Hides empty state
        FinnAnimation(emptyStateLayout).fadeOut().start()

        // AdConfig maps the type to a layout resource and an optional listener run after
        // inflation. A resource of -1 marks a type with no layout. Rendering then ends with the
        // unsupported-object error, code 501 and the presenter's web URL as fallback, and the body
        // stays empty.
        val (resId, postInflateListener) = AdConfig.get(adType)

        if (resId == -1) {
            showUnsupportedObjectError(presenter.webUrl, 501)
            return
        }

        // -- Inflate page --
        // Show container
        objectPageBody.visibility = View.VISIBLE
        // Inflate item
        View.inflate(context, resId, objectPageBody)
        // Run post inflate listener
        postInflateListener?.afterInflate(objectPageBody)

        requestLayout()

        // Runs straight after inflation. With both TJM banner data and actions present, it hides
        // the user profile info card slot and the price view's prices before the other sections
        // are filled.
        initTjm(tjmActions, tjmBannerData)

        breadcrumbListData?.let { renderBreadcrumbs(it) }

        // The reservation entry point is rendered only while the presenter's digital reservation
        // flag is on and the layout has its slot.
        if (presenter.isDigitalReservationEnabled) {
            renderCTADigitalReservation()
        }

        // Reads the response stored in the presenter's state rather than the mobilityAdResponse
        // argument. The card is rendered only when that response has metadata marking the ad as
        // not from an organisation; a missing response or missing metadata gives no card.
        val metaData = presenter.state.mobilityAdResponse?.meta
        if ((metaData != null && !metaData.isOrganisation)) {
            renderProfileInfoCard()
        }

        // A non-car ad makes the safe cast give null, so only car ads with a non-empty video URL
        // set videoUrl here.
        if (isAdPartOfValere(result)) {
            val carMobilityAd = mobilityAdResponse?.ad as? CarMobilityAd
            if (carMobilityAd?.videoUrl.isNotNullOrEmpty()) {
                videoUrl = carMobilityAd?.videoUrl
            }
        }

        // Safety elements are decided from the metadata, the feature availability and the car
        // fields; see renderSafetyElements for the three cases.
        renderSafetyElements(result, adFeatureAvailability, mobilityAdResponse)

        renderQuickActionsView(videoUrl, mobilityAdResponse, vertical)

        // The attributes and the ad body need the response and its ad respectively. Without them
        // their slots keep the visibility from the layout.
        mobilityAdResponse?.let{ renderAttributesView(it, presenter) }

        mobilityAdResponse?.ad?.let { renderAdBody(it) }

        // Any dealer profile status other than 204, null included, renders the dealer info and
        // overview cards, plus the contact buttons when a company profile exists. With 204, only
        // the company profile models are rendered, and only when they are non-null.
        if (httpCodeDealerProfile != 204) {
            renderDealerInfoCard(
                companyProfile,
                mobilityAdResponse,
                vertical,
                pulseTrackerHelper,
                adType
            )

            renderDealerOverviewCard(
                companyProfile,
                mobilityAdResponse,
                vertical,
                pulseTrackerHelper,
                adType
            )

            companyProfile?.let { profile ->
                renderCTAButtonsAurora(
                    mobilityAdResponse,
                    vertical,
                    profile
                )
            }
        } else {
            companyProfileModels?.let { profile ->
                renderNewCompanyProfile(
                    profile,
                    mobilityAdResponse,
                    vertical
                )
            }
        }

        // Both views get their content unconditionally and make themselves visible from inside
        // their compositions, once their link data turns out to be non-empty.
        renderMekleView(mobilityAdResponse)
        renderUsedCarOfTheYear(mobilityAdResponse)

        // A null ad type becomes an empty category. A missing feature availability becomes a
        // default-constructed one, so the recommendations logic always receives an instance.
        showRecommendationBasedOnBackend(
            companyProfile,
            vertical,
            adType.orEmpty(),
            recommendations,
            loadRecommendations,
            adId,
            animate,
            adFeatureAvailability ?: MobilityFeaturesAvailability()
        )

        presenter.setupSharing()

        // The audience tracking banner gets the presenter's placement through
        // setupAudienceTracking.
        objectPageBody.setupAudienceTracking(R.id.banner_audience_tracking_view, presenter.state.audienceTrackingPlacement)

        // The finance banner loads only when the layout has the view and the presenter has a
        // finance placement.
        objectPageBody.findViewById<ObjectPageBannerView?>(R.id.financeBannerView)?.let { bannerView ->
            presenter.state.financePlacement?.let { placementData ->
                bannerView.loadAd(placementData, presenter.onClickBannerAdInformationButton)
            }
        }

        // For each finance 2 and 3 placement a new banner view is appended to this container. The
        // lambda given as the last loadAd argument removes that banner again when
        // ObjectPageBannerView calls it. It reaches the container through a weak reference and
        // does nothing once the container is gone. An empty or null list adds nothing.
        objectPageBody.findViewById<LinearLayout?>(R.id.financing_2_and_3_banner_views)?.let { viewGroup ->

            val weakReferenceViewGroup = WeakReference(viewGroup)

            presenter.state.finance2And3Placements?.let { adDataList ->

                if (adDataList.isNotEmpty()) {

                    adDataList.forEach { adData ->

                        val bannerView = ObjectPageBannerView(context, null)
                        viewGroup.addView(bannerView)

                        bannerView.loadAd(adData, presenter.onClickBannerAdInformationButton, {
                            weakReferenceViewGroup.get()?.removeView(bannerView)
                        })
                    }

                }

            }

        }


        // The insurance price view needs a model; without one its slot is left as inflated.
        insurancePriceModel?.let { model ->
            renderInsurancePriceView(model)
        }

        // A null offer hides its slot instead of leaving it at the layout's visibility, and the
        // loan offer works the same way.
        renderInsuranceOfferView(insuranceOffer)

        renderLoanOfferView(loanOffer)

        // The warning is shown only when the ad's loan warning link has a non-empty URI; a null
        // response or link also skips it.
        if (!mobilityAdResponse?.ad?.loanWarningLink?.uri.isNullOrEmpty()) {
            renderLoanWarning(mobilityAdResponse)
        }

        // The middle and bottom banners each load only when their view exists and the presenter's
        // state has a placement for them.
        objectPageBody.findViewById<ObjectPageBannerView?>(R.id.bannerView)?.let { bannerView ->
            presenter.state.middlePlacement?.let { placementData ->
                bannerView.loadAd(placementData, presenter.onClickBannerAdInformationButton)
            }
        }

        objectPageBody.findViewById<ObjectPageBannerView?>(R.id.bottomBannerView)?.let { bannerView ->
            presenter.state.bottomPlacement?.let { placementData ->
                bannerView.loadAd(placementData, presenter.onClickBannerAdInformationButton)
            }
        }

        // Applied once and then cleared, so a saved position is restored only on the render that
        // follows it; the scroll listener refills it on the next scroll.
        presenter.state.scrollViewState?.let {
            discoverView.restoreListviewState(it)
            presenter.state.scrollViewState = null
        }

        // Hide progress bar when finished
        parentProgressBar?.get()?.let { FinnAnimation(it).fadeOut().start() }
    }

    /**
     * Needs both the tjm_banner and motor_process_view slots, and returns untouched if either is
     * missing. Without banner data or actions it only hides the motor process view. Otherwise it
     * hides the profile info card slot, shows the banner content, hides the price view's prices
     * and loads the process view with the presenter's ad id and result.
     */
    fun initTjm(
        tjmActions: TjmActions?,
        tjmBannerData: TjmBannerData?
    ) {
        val tjmBanner =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(
                R.id.tjm_banner
            ) ?: return
        val motorProcessView =
            objectPageBody.findViewById<MotorSalesProcessEntryView>(
                R.id.motor_process_view
            ) ?: return

        if (tjmBannerData == null || tjmActions == null) {
            motorProcessView.visibility = View.GONE
            return
        }

        objectPageBody.findViewById<SingleItemRecyclerComposeView>(
            R.id.user_profile_info_card
        )?.visibility = View.GONE

        tjmBanner.setContent {
            TjmContent(tjmActions, tjmBannerData)
        }

        objectPageBody.findViewById<VehiclePriceView>(
            R.id.price_view
        )?.hidePrices()

        motorProcessView.load(presenter.adId, tjmBannerData, presenter.result)
        motorProcessView.visibility = View.VISIBLE
    }

    /**
     * Passes the whole response and the presenter to the attributes content, and shows the slot
     * whenever the layout has it.
     */
    private fun renderAttributesView(
        mobilityResponse: MobilityAdResponse,
        presenter: MobilityItemPagePresenter
    ) {
        val attributesView =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(
                R.id.attributes_view_compose
            )
        attributesView?.setContent {
            NMPTheme {
                MobilityAttributesView(mobilityResponse, presenter)
            }
        }
        attributesView?.visibility = View.VISIBLE
    }

    /**
     * The page's body as the item page's mappers give it from the ad: the pictures, the title (with its
     * subtitle where the ad has one), the description, the equipment, and a car's specifications and
     * useful links. A section the ad gives nothing for stays hidden.
     */
    private fun renderAdBody(ad: MobilityAd) {
        // A null result from the title mapper leaves both text views unchanged. With a result, the
        // title is shown and the subtitle view hides when the pair's subtitle is null.
        presenter.titleMapper.map(ad)?.let { (title, subtitle) ->
            objectPageBody.findViewById<TextView>(R.id.motor_title)?.apply { text = title; isVisible = true }
            objectPageBody.findViewById<TextView>(R.id.motor_subtitle)?.apply { text = subtitle; isVisible = subtitle != null }
        }
        val images = presenter.galleryMapper.map(ad)
        val description = presenter.descriptionMapper.map(ad)
        val equipment = presenter.equipmentListMapper.map(ad)
        // Specifications and useful links exist only for car ads. Every other ad gets empty lists,
        // which keep those two sections hidden.
        val car = ad as? CarMobilityAd
        val specifications = car?.let(presenter.motorSpecificationsMapper::map).orEmpty()
        val links = car?.let(presenter.carUsefulLinksMapper::map).orEmpty()
        renderBodySection(R.id.gallery, images.isNotEmpty()) { VehicleGallery(images) }
        // The content lambda only runs when description is non-null, so orEmpty here only
        // satisfies the type.
        renderBodySection(R.id.description_view, description != null) {
            DescriptionSection(resources.getString(R.string.mobility_itempage_description_title), description.orEmpty())
        }
        renderBodySection(R.id.equipment_view, equipment.isNotEmpty()) {
            EquipmentSection(resources.getString(R.string.mobility_itempage_motor_equipments_list_heading), equipment)
        }
        renderBodySection(R.id.specification_view, specifications.isNotEmpty()) {
            SpecificationsSection(resources.getString(R.string.mobility_itempage_motor_specification_list_heading), specifications)
        }
        renderBodySection(R.id.useful_links, links.isNotEmpty()) {
            UsefulLinksSection(resources.getString(R.string.links), links, presenter::openCustomTab)
        }
    }

    /**
     * A hidden section is skipped entirely: its slot keeps the layout's visibility and its content
     * is never set. Otherwise the content is wrapped in NMPTheme and the slot is shown. A layout
     * without the slot is ignored.
     */
    private fun renderBodySection(id: Int, shown: Boolean, content: @Composable () -> Unit) {
        if (!shown) return
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(id)?.apply {
            setContent { NMPTheme { content() } }
            visibility = View.VISIBLE
        }
    }

    /**
     * With an active company profile, it shows the write-to-seller button, spacing and the call
     * button, which itself appears only with a callback URL. With an inactive or null profile it
     * shows a critical alert with the inactive-dealer texts instead. The slot is made visible in
     * both cases.
     */
    private fun renderCTAButtonsAurora(
        mobilityAdResponse: MobilityAdResponse?,
        pulseVertical: PulseVertical,
        companyProfile: CompanyProfile?
    ) {
        val companyProfileViewModel = presenter.companyProfileViewModel
        val ctaButtons =
            objectPageBody.findViewById<SingleItemRecyclerComposeView>(
                R.id.cta_buttons
            )
        ctaButtons?.setContent {
            if (companyProfile?.active == true) {
                FinnTheme {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment =
                        Alignment.Start
                    ) {
                        // Compared with false so that a null hideWriteToSeller also leaves the
                        // write-to-seller button out.
                        val disableContactSeller = companyProfile.hideWriteToSeller
                        if (disableContactSeller == false) {
                            WriteToSellerButton(companyProfileViewModel)
                        }
                        Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))
                        CallSellerButton(companyProfile, mobilityAdResponse, pulseVertical)
                        Spacer(
                            Modifier.height(FinnTheme.dimensions.paddingMedium)
                        )
                    }
                }
            } else {
                // Inactive dealer: show an alert instead of the contact buttons
                NMPTheme {
                    val title =
                        ctaButtons.context.resources.getString(
                            R.string.dealer_inactive_title
                        )
                    val description =
                        ctaButtons.context.resources.getString(
                            R.string.dealer_inactive_subtitle
                        )
                    WarpAlert(
                        modifier = Modifier.padding(WarpTheme.dimensions.space05),
                        type = WarpAlertType.Critical,
                        title = title,
                        text = description
                    )
                }
            }
        }
        ctaButtons?.visibility = View.VISIBLE
    }

    /**
     * Content is set even for a null company profile, but the slot becomes visible only when the
     * profile is non-null. renderObjectPage passes the ad type as ownerSnapshot.
     */
    private fun renderDealerInfoCard(
            companyProfileViewData: CompanyProfile?,
            adResponse: MobilityAdResponse?,
            pulseVerticalName: PulseVertical?,
            pulseTrackerHelper: PulseTrackerHelper?,
            ownerSnapshot: String?
    ) {
        val viewModel = presenter.companyProfileViewModel
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.dealer_info_card)
                ?.let {
                    it.setContent {
                        DealerInfoCard(
                                companyProfile = companyProfileViewData,
                                viewModel,
                                adResponse,
                                pulseVerticalName,
                                pulseTrackerHelper,
                                ownerSnapshot
                        )
                    }
                    companyProfileViewData?.let { _ ->
                        it.visibility = View.VISIBLE
                    }
                }
    }

    /**
     * Puts a visit-us section and the dealer overview card in one padded column. As with the info
     * card, the slot is shown only when the company profile is non-null.
     */
    private fun renderDealerOverviewCard(
        companyProfileViewData: CompanyProfile?,
        adResponse: MobilityAdResponse?,
        pulseVerticalName: PulseVertical,
        pulseTrackerHelper: PulseTrackerHelper,
        ownerSnapshot: String?
    ) {
        val viewModel = presenter.companyProfileViewModel
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.dealer_overview_card)
            ?.let {

                it.setContent {
                    NMPTheme {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    start = FinnTheme.dimensions.paddingMedium,
                                    top = FinnTheme.dimensions.paddingMedium,
                                    end = FinnTheme.dimensions.paddingMedium,
                                    bottom = FinnTheme.dimensions.paddingMedium,
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The listing-type flag is true only when the owner URN contains
                            // "organisation", ignoring case. Because toString is called on the
                            // nullable category, a null response passes the text "null" as
                            // category.
                            VisitUsSection(
                                Modifier,
                                companyProfileViewData?.location,
                                null,
                                pulseVerticalName,
                                pulseTrackerHelper,
                                adResponse?.meta?.adId,
                                adResponse?.meta?.ownerUrn?.contains(
                                    "organisation", true
                                ) ?: false,
                                adResponse?.let { getCategory(it) }.toString(),
                                "Overview",
                            )

                            Spacer(modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium))
                            DealerOverviewCard(
                                dealerBrandingPageInfo = companyProfileViewData,
                                presenter = presenter,
                                adDetails = adResponse,
                                pulseVertical = pulseVerticalName,
                                pulseTrackerHelper = pulseTrackerHelper,
                                sourceUrl = ownerSnapshot,
                            )
                        }
                    }
                }
                companyProfileViewData?.let { _ ->
                    it.visibility = View.VISIBLE
                }
            }
    }

    /**
     * A non-null offer gets a composition that is disposed only when the view tree's lifecycle is
     * destroyed, so detaching the view does not dispose it. Clicks go to the presenter's insurance
     * handler, and a null offer hides the slot.
     */
    private fun renderInsuranceOfferView(offer: PipOffer?) {
        objectPageBody.findViewById<ComposeView?>(R.id.insurance_pip_offer_view)
                ?.let {
                    if (offer != null) {
                        it.apply {
                            setViewCompositionStrategy(
                                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                            )
                            setContent {
                                PipOffer(
                                        offer, presenter.insuranceImpressionTrackerHelper
                                ) {
                                    presenter.handleInsurancePipOfferClick()
                                }
                            }
                        }
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
    }

    /**
     * Runs only when both the insurance price slot and price_view exist in the layout. It reports
     * handleInsurancePriceShown to the presenter before setting the content, and clicks reach
     * handleInsurancePriceClick through renderInsurancePriceViewContent.
     */
    private fun renderInsurancePriceView(priceModel: InsurancePriceModel) {
        objectPageBody.findViewById<ComposeView?>(
                R.id.insurance_price_view
        )?.let {
            val priceView = objectPageBody.findViewById<View>(R.id.price_view)
            // This block only checks that price_view exists. Inside it, `it` is still the
            // insurance price ComposeView, and `this` is the price view.
            priceView?.apply {
                it.setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                it.visibility = View.VISIBLE
                presenter.handleInsurancePriceShown()
                it.setContent {
                    renderInsurancePriceViewContent(priceModel, this@MobilityItemPageView)
                }
            }
        }
    }

    /**
     * Mirrors the insurance offer: a non-null offer is composed with the financing impression
     * tracker and click handler and shown, and a null offer hides the slot.
     */
    private fun renderLoanOfferView(pipOffer: PipOffer?) {
        objectPageBody.findViewById<ComposeView?>(R.id.loan_pip_offer_view)?.let {
            if (pipOffer != null) {
                it.apply {
                    setViewCompositionStrategy(
                            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                    )
                    setContent {
                        PipOffer(pipOffer, presenter.financingImpressionTrackerHelper) {
                            presenter.handleFinancingPipOfferClick()
                        }
                    }
                }
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the reservation content from the presenter's view model whenever the slot exists; the
     * caller checks the feature flag.
     */
    private fun renderCTADigitalReservation() {
        objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.cta_digital_reservation)
            ?.let {
                it.setContent {
                    NMPTheme {
                        DigitalReservationContent(presenter.digitalReservationViewModel)
                    }
                }
                it.visibility = View.VISIBLE
            }
    }

    /**
     * Does nothing without a loan warning link or without the slot. The link object itself is what
     * the warning component receives.
     */
    private fun renderLoanWarning(adRes: MobilityAdResponse?) {
        adRes?.ad?.loanWarningLink?.let {
            objectPageBody.findViewById<SingleItemRecyclerComposeView?>(
                R.id.loan_warning_view
            )?.let { composeView ->
                composeView.setContent {
                    NMPTheme {
                        LoanWarningComponent(it)
                    }
                }
                composeView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the private-seller profile card. Its login flag starts as false and is updated through
     * presenter.isLoggedIn's callback. Because that call sits in the composable body, it repeats
     * on each recomposition of this content. The card's state also carries the ad id as text,
     * whether the ad is the user's own and whether it is a preview.
     */
    @SuppressLint("RxSubscribeOnError")
    private fun renderProfileInfoCard() {
        val card = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.user_profile_info_card)
        card?.let { recyclerView ->
            recyclerView.setContent {
                NMPTheme {

                    var isLoggedIn by remember { mutableStateOf(false) }
                    presenter.isLoggedIn { isLoggedIn = it }

                    val uiState = MobilityProfileCardUiState(
                        adId = presenter.adId.toString(),
                        isLoggedIn = isLoggedIn,
                        isMyOwnAd = presenter.isMyOwnAd(presenter.adLoginId),
                        isAdPreview = presenter.isAdPreview()
                    )

                    MobilityProfileCard(
                        uiState = uiState,
                        loginAction = presenter.navigateToLogin,
                        requestProfile = { presenter.showProfile(it) },
                        openContact = { presenter.openContact(0) },
                    )
                }
            }
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * When the new basic profile slot exists, it is filled and shown and the old basic profile
     * segment is hidden. Without the slot nothing changes.
     */
    private fun renderNewBasicProfile(viewModel: CompanyProfileViewModel,
                                      mobilityAdResponse: MobilityAdResponse?,
                                      pulseVertical: PulseVertical) {
        val basicProfileView = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.basic_profile)
        basicProfileView?.let {
            basicProfileView.setContent {
                FinnTheme {
                    renderNewBasicProfileContent(viewModel, this@MobilityItemPageView, pulseVertical, mobilityAdResponse)
                }
            }
            basicProfileView.visibility = View.VISIBLE
            objectPageBody.findViewById<LayoutSegment>(R.id.old_basic_profile)?.visibility = View.GONE
        }
    }

    /**
     * If either new extended slot exists, the old basic profile is hidden. Each new top or bottom
     * slot then replaces its old counterpart separately, so a layout with only the top slot hides
     * only the old top.
     */
    private fun renderNewExtendedProfile(viewModel: CompanyProfileViewModel) {
        val extendedProfileTopView = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.extended_profile_top)
        val extendedProfileTopOldView = objectPageBody.findViewById<View>(R.id.old_extended_profile_top)
        val extendedProfileBottomOldView = objectPageBody.findViewById<View>(R.id.old_extended_profile_bottom)
        val extendedProfileBottomView = objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.extended_profile_bottom)
        if (extendedProfileTopView != null || extendedProfileBottomView != null) {
            objectPageBody.findViewById<LayoutSegment>(R.id.old_basic_profile)?.visibility = View.GONE
        }
        extendedProfileTopView?.let {
            extendedProfileTopView.setContent {
                FinnTheme {
                    ExtendedProfileTopLegacy(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium), viewModel)
                }
            }
            extendedProfileTopView.visibility = View.VISIBLE
            extendedProfileTopOldView?.visibility = View.GONE
        }
        extendedProfileBottomView?.let {
            extendedProfileBottomView.setContent {
                FinnTheme {
                    ExtendedProfileBottomLegacy(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium), viewModel)
                }
            }
            extendedProfileBottomView.visibility = View.VISIBLE
            extendedProfileBottomOldView?.visibility = View.GONE
        }
    }

    /**
     * Shows the favourites count, video and map shortcuts, and makes the slot visible whenever it
     * exists. The favourite snackbar handler for this content is built from the snackbar host
     * state of the Koin MobilityItemPageViewModel.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    private fun renderQuickActionsView(
        videoUrl: String?,
        mobilityAdResponse: MobilityAdResponse?,
        pulseVertical: PulseVertical
    ) {
        val view = objectPageBody.findViewById<SingleItemRecyclerComposeView?>(R.id.quick_actions_view)

        @Suppress("LambdaMayBeUnitReturning")
        view?.setContent {
            CompositionLocalProvider(
                LocalFavoriteSnackbarHandler provides rememberFavoriteSnackbarHandler(
                    koinViewModel<MobilityItemPageViewModel>().snackbarHostState
                )
            ) {
                NMPTheme {

                    // Collected as Compose state, so the favourites count recomposes whenever the
                    // presenter's screen state changes.
                    val screenState = presenter.screenState.collectAsState()
                    val favorites = screenState.value.numberOfFavorites
                    val postalName = mobilityAdResponse?.ad?.location?.postalName
                    val adId = mobilityAdResponse?.meta?.adId

                    // Remembered with this view and the URL as keys, so recompositions keep one
                    // listener instance until either changes. A null URL is opened as an empty
                    // string.
                    val openVideoListener = remember(this@MobilityItemPageView, videoUrl) {
                        {
                            presenter.openVideo(videoUrl ?: "")
                        }
                    }

                    // Coordinates come straight from the ad location and may be null, and a
                    // missing street address becomes an empty string in both address arguments.
                    val openMapListener = remember(this@MobilityItemPageView, mobilityAdResponse) {
                        {
                            presenter.openMap(
                                100,
                                mobilityAdResponse?.ad?.location?.position?.latitude,
                                mobilityAdResponse?.ad?.location?.position?.longitude,
                                mobilityAdResponse?.ad?.location?.streetAddress ?: "",
                                true,
                                mobilityAdResponse?.ad?.location?.streetAddress ?: "",
                                true,
                                "Below gallery",
                            )
                        }
                    }

                    QuickActionsView(
                        favoritesCount = favorites,
                        videoUrl = videoUrl,
                        location = postalName,
                        adId = adId,
                        pulseVertical = pulseVertical,
                        openVideo = openVideoListener,
                        openMap = openMapListener
                    )
                }
            }
        }

        view?.isVisible = true
    }

    /**
     * A non-empty variant from the company profile takes precedence over the feature availability,
     * and it is compared ignoring case. "NoRecommendations" hides the header.
     * "DealerInventoryRecommendations" loads dealer recommendations, and "NormalRecommendations"
     * loads the normal ones. Any other non-empty value matches no branch: nothing loads and the
     * header keeps its layout visibility.
     */
    private fun showRecommendationBasedOnBackend(
        companyProfile: CompanyProfile?,
        pulseVertical: PulseVertical,
        category: String,
        recommendations: DiscoveryResult?,
        shouldReceiveRecommendations: Boolean,
        adId: Long,
        shouldAnimateRecommendations: Boolean,
        adFeatureAvailability: MobilityFeaturesAvailability
    ) {
        if (companyProfile?.recommendationsVariant.isNotNullOrEmpty()) {
            if (companyProfile?.recommendationsVariant.equals("NoRecommendations", ignoreCase = true)) {
                /* If the entry is explicitly defined as NoRecommendations below logic is followed */
                /* No Recommendation should be shown for Mobility Ads */
                objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                    isVisible = false
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            } else if (
                companyProfile?.recommendationsVariant.equals(
                    "DealerInventoryRecommendations",
                    ignoreCase = true
                )
            ) {
                showRecommendations(
                    pulseVertical,
                    category,
                    recommendations,
                    shouldReceiveRecommendations,
                    adId,
                    shouldAnimateRecommendations,
                    true
                )
            } else if (
                companyProfile?.recommendationsVariant.equals(
                    "NormalRecommendations",
                    ignoreCase = true
                )
            ) {
                showRecommendations(
                    pulseVertical,
                    category,
                    recommendations,
                    shouldReceiveRecommendations,
                    adId,
                    shouldAnimateRecommendations
                )
            }
        } else {
            /* Without a variant from the backend, the ad's feature availability decides
               which recommendations are rendered. */
            if (adFeatureAvailability.isNoRecommendationsEnabled()) {
                /* Recommendations are disabled for this ad, so the section is hidden. */
                objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                    isVisible = false
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            } else if (adFeatureAvailability.isDealerInventoryRecommendationsEnabled()) {
                /* Dealer inventory recommendations are enabled for this ad. */
                showRecommendations(
                    pulseVertical,
                    category,
                    recommendations,
                    shouldReceiveRecommendations,
                    adId,
                    shouldAnimateRecommendations,
                    true
                )
            } else {
                // when nothing is available this is the default behaviour for ad pages
                showRecommendations(
                    pulseVertical,
                    category,
                    recommendations,
                    shouldReceiveRecommendations,
                    adId,
                    shouldAnimateRecommendations
                )
            }
        }
    }

    /**
     * Configures columns, metadata and advertising placements, then shows preloaded results or,
     * when loading is allowed, loads them. With preloaded results the header shows exactly when
     * they have items. With loading it shows only after a successful response with items. With
     * neither, nothing loads and the header is untouched.
     */
    @Suppress("NestedBlockDepth")
    private fun showRecommendations(
        pulseVertical: PulseVertical,
        category: String,
        recommendations: DiscoveryResult?,
        shouldReceiveRecommendations: Boolean,
        adId: Long,
        shouldAnimateRecommendations: Boolean,
        isDealerInventoryRecommendation: Boolean = false
    ) {
        val adVertical = pulseVertical.vertical
        discoverView.setColumnCount(resources.getInteger(no.fenrivex.dna.R.integer.object_page_recommendation_columns))
        discoverView.setRecommendationsMetadata(RecommendationPlacement.OBJECT_PAGE, adVertical, category)
        discoverView.setAdvertisingPlacements(presenter.state.recommendationPlacements)

        // Used for preloaded and loaded results alike. Only a DiscoverySuccess with at least one
        // item is stored in the presenter and reveals the header; failures and empty results leave
        // the header as it was.
        val callback: (DiscoveryResponse) -> Unit = { discoveryResponse ->
            if (discoveryResponse is DiscoverySuccess) {
                if (discoveryResponse.result.items.isNotEmpty()) {
                    presenter.setRecommendations(discoveryResponse.result)
                    with(objectPageBody.findViewById<View?>(R.id.recommendations_header)) {
                        this?.isVisible = true
                        if (this != null) {
                            ViewCompat.setAccessibilityHeading(this, true)
                        }
                    }
                }
            }
        }

        // Preloaded results skip animateRecommendations, so in that path the progress bar and list
        // visibility stay as they were.
        if (recommendations != null) {
            discoverView.setPreloadedResults(recommendations, onMoreData = callback)

            objectPageBody.findViewById<View?>(R.id.recommendations_header)?.apply {
                isVisible = recommendations.items.isNotEmpty()
                ViewCompat.setAccessibilityHeading(this, true)
            }
        } else if (shouldReceiveRecommendations) {
            // The sub-vertical names the endpoint and the position. For example, a sub-vertical
            // "abc" gives endpoint "abc-dealer" for dealer inventory or "abc" otherwise, and
            // position "android-abc-object". Dealer inventory asks for 6 rows and the normal case
            // for 48.
            val adVerticalId = pulseVertical.subVertical.orEmpty()
            val endpoint = if (isDealerInventoryRecommendation) {
                EndpointName.ObjectPageDynamicVertical("$adVerticalId-dealer")
            } else {
                EndpointName.ObjectPageDynamicVertical(adVerticalId)
            }

            discoverView.loadRecommendationsForAd(
                endpointName = endpoint,
                adId = adId,
                pos = "android-$adVerticalId-object",
                recommendationPlacement = RecommendationPlacement.OBJECT_PAGE,
                trackingVertical = adVertical,
                rows = if (isDealerInventoryRecommendation) 6 else 48,
                onResponse = callback
            )

            animateRecommendations(shouldAnimateRecommendations)
        }
    }

    /**
     * Does nothing on an ad preview. Otherwise it calls the view model's nullable
     * sendMessageClicked with index 0, and nothing happens while that callback is null.
     */
    @Composable
    private fun WriteToSellerButton(companyProfileViewModel: CompanyProfileViewModel) {
        FinnButton(
            text = stringResource(no.fenrivex.dna.R.string.send_message),
            style = ButtonStyle.Primary(),
            onClick = remember(this, companyProfileViewModel) {
                {
                    if (!presenter.isAdPreview()) {
                        companyProfileViewModel.sendMessageClicked?.invoke(0)
                    }
                }
            }
        )
    }

    /**
     * The button exists only when the profile has a callback URL for the phone number. Its label
     * starts as the call text. A click while the label is that text or the generic error title,
     * both compared ignoring case, launches updateCallSellerButtonText on the IO dispatcher with
     * the state to write into. Once the label holds anything else, that text is treated as the
     * number: it is dialled and tracked.
     */
    @Composable
    private fun CallSellerButton(
        companyProfile: CompanyProfile?,
        response: MobilityAdResponse?,
        pulseVertical: PulseVertical?
    ) {
        val coroutineScope = rememberCoroutineScope()
        // Remembered without keys, so the fetched label survives recompositions of this button.
        val state = remember {
            mutableStateOf(context.getString(com.oblera.nmp.companyprofile.R.string.companyprofile_call))
        }
        if (companyProfile?.phoneNumberCallbackUrl.isNotNullOrEmpty()) {
            FinnButton(
                text = state.value,
                style = ButtonStyle.Secondary(),
                onClick = remember(this, coroutineScope, companyProfile, pulseVertical, response) {
                    {
                        if (!presenter.isAdPreview()) {
                            if (!state.value.equals(
                                    context.getString(com.oblera.nmp.companyprofile.R.string.companyprofile_call), true
                                ) &&
                                !state.value.equals(
                                    context.getString(com.oblera.nmp.mobility.tjm.shared.R.string.mobility_shared_generic_error_title),
                                    true
                                )
                            ) {
                                presenter.openPhoneNumber(state.value)
                                // The listing type is true only when the owner URN contains
                                // "organisation", ignoring case. A null response sends the text
                                // "null" as both category and content id.
                                appsFlyersHelper.logEvent(
                                    "cust_contact_message", hashMapOf<String, Any>(
                                        "cust_vertical" to pulseVertical.orEmpty(),
                                        "cust_items_category" to response?.let { getCategory(it) }.toString(),
                                        "af_content_id" to response?.meta?.adId.toString(),
                                        "cust_listingType" to (response?.meta?.ownerUrn?.contains("organisation", true)
                                            == true)
                                    )
                                )
                                pulseTrackerHelper.track(
                                    MotorTrackingImpl.trackClickOnCallPhoneNumber(
                                        response?.meta?.adId.toString(),
                                        state.value,
                                        pulseVertical.orEmpty(),
                                        response?.let { getCategory(it) }.toString(),
                                        "Non-sticky CTA",
                                        companyProfile?.organisationData?.name
                                    )
                                )
                            } else {
                                // The phone number has not been fetched yet, or the last attempt failed
                                coroutineScope.launch(Dispatchers.IO) {
                                    updateCallSellerButtonText(companyProfile, state)
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Does nothing on a preview or with a null URL. Otherwise it opens the URL in a custom tab and
     * tracks an organisation-website click with object name "Itempage".
     */
    @Composable
    private fun GoToItemButton(
        url: String?,
        response: MobilityAdResponse?,
        pulseVertical: PulseVertical?
    ) {
        NMPTheme {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                WarpButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = WarpButtonStyle.Secondary,
                    text = resources.getString(R.string.see_ad_on_sellers_page),
                    onClick = remember(this@MobilityItemPageView, url, response, pulseVertical) {
                        {
                            if (!presenter.isAdPreview()) {
                                url?.let {
                                    presenter.openCustomTab(url)
                                    pulseTrackerHelper.track(
                                        MotorTrackingImpl.trackClickOnOrganizationWebsite(
                                            adId = response?.meta?.adId,
                                            url = it,
                                            vertical = pulseVertical.orEmpty(),
                                            listingTypePro = (response?.meta?.ownerUrn?.contains(
                                                "organisation",
                                                true
                                            ) == true),
                                            category = response?.let { getCategory(it) },
                                            objectName = "Itempage",
                                            contentID = response?.meta?.adId.toString(),
                                        )
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Only "car-used" and "car-leasing" view types compose anything; any other type or a missing
     * ad leaves the slot empty. For those types, the ad is cast to CarMobilityAd without a check,
     * so the section relies on such ads being car ads. Visibility is switched from inside the
     * composition, once it runs, not when this method returns.
     */
    private fun renderUsedCarOfTheYear(mobilityAdResponse: MobilityAdResponse?) {
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.used_car_of_the_year)?.apply {
            setContent {
                NMPTheme {
                    when (mobilityAdResponse?.ad?.adViewType) {
                        "car-used", "car-leasing" -> {
                            val item = mobilityAdResponse.ad as CarMobilityAd
                            UsedCarOfTheYear(
                                image = item.usedCarOfTheYear?.logo?.uri,
                                title = item.usedCarOfTheYear?.title,
                                linkText = item.usedCarOfTheYear?.link?.title,
                                linkUrl = item.usedCarOfTheYear?.link?.uri,
                                onClick = {
                                    item.usedCarOfTheYear?.link?.uri?.let {
                                        // A missing link URI makes the click do nothing.
                                        presenter.openCustomTab(it)
                                    }
                                }
                            )
                            // The section is only shown once there is a link to open
                            if (item.usedCarOfTheYear?.link?.uri.isNotNullOrEmpty()) {
                                this.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The title, description and link are always composed. The slot becomes visible from inside
     * the composition only when the dispute resolution URL is non-empty, and a null URL makes the
     * link click do nothing.
     */
    private fun renderMekleView(mobilityAdResponse: MobilityAdResponse?) {
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.mekle_section)?.apply {
            setContent {
                val context = LocalContext.current
                val url = mobilityAdResponse?.ad?.mekleDisputeResolutionUrl
                NMPTheme {
                    Column {

                        WarpText(
                            text = context.resources.getString(R.string.mekle_title),
                            color = WarpTheme.colors.text.default,
                            modifier = Modifier.padding(
                                start = FinnTheme.dimensions.paddingMedium,
                                bottom = FinnTheme.dimensions.paddingSmall
                            ),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            style = WarpTextStyle.Title3,
                        )
                        WarpText(
                            text = context.resources.getString(R.string.mekle_description),
                            color = WarpTheme.colors.text.default,
                            modifier = Modifier.padding(
                                start = FinnTheme.dimensions.paddingMedium
                            ),
                            style = WarpTextStyle.Caption,
                        )

                        WarpLink(
                            modifier = Modifier.padding(
                                start = FinnTheme.dimensions.paddingMedium
                            ),
                            text = context.resources.getString(R.string.mekle_link_title),
                            onClick = {
                                if (url != null) {
                                    ActivityUtils.openBrowser(context, url)
                                }
                            },
                            style = WarpTextStyle.Body
                        )
                    }
                }
                if (mobilityAdResponse?.ad?.mekleDisputeResolutionUrl.isNotNullOrEmpty()) {
                    this.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * There are three cases. For ads that isAdPartOfValere accepts, the view shows when at least
     * one of seven car fields is non-null, for example only warranty set, and a non-car ad hides
     * it. With feature availability, only an enabled feature usage changes visibility, following
     * isAdditionalSafetyElementsEnabled. With neither, it is shown.
     */
    private fun renderSafetyElements(
        adMetaData: AdMetaData?,
        adFeatureAvailability: MobilityFeaturesAvailability?,
        mobilityAdResponse: MobilityAdResponse?
    ) {
        val view = objectPageBody.findViewById<MotorSafetyElements>(R.id.safety_elements_view)

        if (isAdPartOfValere(adMetaData)) {
            val item = mobilityAdResponse?.ad as? CarMobilityAd
            view?.visibility = listOf(
                item?.premium,
                item?.rightToExchange,
                item?.rightToExchangeInfo,
                item?.warranty,
                item?.serviceHistory,
                item?.conditionReport,
                item?.homeDelivery
            ).any {
                it != null
            }.let {
                if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } else if (adFeatureAvailability != null) {
            if (adFeatureAvailability.featureUsageEnabled) {
                if (isAdditionalSafetyElementsEnabled(adFeatureAvailability)) {
                    view?.visibility = View.VISIBLE
                } else {
                    view?.visibility = View.GONE
                }
            }
        } else {
            view?.visibility = View.VISIBLE
        }
    }

    /**
     * Animated loading fades the progress bar out and the recommendations list in; otherwise both
     * are switched at once.
     */
    private fun animateRecommendations(animate: Boolean) {
        if (animate) {
            parentProgressBar?.get()?.let { FinnAnimation(it).fadeOut().start() }
            FinnAnimation(discoverView.toRecyclerView()).fadeIn().start()
        } else {
            parentProgressBar?.get()?.visibility = View.GONE
            discoverView.toRecyclerView().visibility = View.VISIBLE
        }
    }

    /**
     * The extended profile wins when both models exist, and with neither model nothing is
     * rendered.
     */
    private fun renderNewCompanyProfile(
        companyProfileModels: CompanyProfileModels?,
        mobilityAdResponse: MobilityAdResponse?,
        pulseVertical: PulseVertical,
    ) {
        val viewModel = presenter.companyProfileViewModel
        when {
            companyProfileModels?.extendedProfileModel != null -> {
                renderNewExtendedProfile(viewModel)
            }

            companyProfileModels?.basicProfileModel != null -> {
                renderNewBasicProfile(viewModel, mobilityAdResponse, pulseVertical)
            }
        }
    }

    /**
     * Remembers the click handler keyed on the view and model, so the price view gets a stable
     * lambda that passes the model to the presenter.
     */
    @Composable
    private fun renderInsurancePriceViewContent(
        model: InsurancePriceModel,
        view: MobilityItemPageView,
    ) {
        val onClick = remember(view, model) {
            { view.presenter.handleInsurancePriceClick(model) }
        }
        InsurancePriceView(
            model = model,
            onClick = onClick,
        )
    }

    /**
     * Builds the insurance offer model, with the primary and more-offers actions sending the
     * clicked URL to the presenter under the matching OfferActionType.
     */
    @Composable
    private fun renderInsuranceOfferViewContent(
        offer: PipOffer,
        view: MobilityItemPageView,
    ) {
        val onPrimary = remember(view) {
            { url: String -> view.presenter.handleOfferClick(url, OfferActionType.INSURANCE_PRIMARY) }
        }
        val onMoreOffers = remember(view) {
            { url: String -> view.presenter.handleOfferClick(url, OfferActionType.INSURANCE_MORE_OFFERS) }
        }
        InsuranceOfferView(
            model = InsuranceOfferModel(offer, onPrimary, onMoreOffers),
        )
    }

    /**
     * Same as the insurance variant, with the loan action types.
     */
    @Composable
    private fun renderLoanOfferViewContent(
        offer: PipOffer,
        view: MobilityItemPageView,
    ) {
        val onPrimary = remember(view) {
            { url: String -> view.presenter.handleOfferClick(url, OfferActionType.LOAN_PRIMARY) }
        }
        val onMoreOffers = remember(view) {
            { url: String -> view.presenter.handleOfferClick(url, OfferActionType.LOAN_MORE_OFFERS) }
        }
        LoanOfferView(
            model = LoanOfferModel(offer, onPrimary, onMoreOffers),
        )
    }

    /**
     * Keeps the banner's login flag in a remembered state, which starts as false.
     * LaunchedEffect(Unit) subscribes to the presenter's login observable once each time this
     * content enters composition, and the subscription is kept in disposables. When the content
     * leaves composition, DisposableEffect closes any open TJM sheet.
     */
    @SuppressLint("RxSubscribeOnError")
    @Composable
    private fun TjmContent(actions: TjmActions, data: TjmBannerData) {
        val state = remember { mutableStateOf(false) }
        // Keeps the banner's login state in sync with the presenter
        LaunchedEffect(Unit) {
            presenter.loginState.isLoggedInObservableOnMain()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isLoggedIn -> state.value = isLoggedIn }
                .addTo(disposables)
        }
        DisposableEffect(Unit) {
            onDispose { closeTjmModal() }
        }
        FinnTheme {
            TjmBannerContent(data, actions, this@MobilityItemPageView, state)
        }
    }

    /**
     * Removes the scroll listener and detaches the presenter before the banner views are
     * destroyed. The finance 2 and 3 container's children are destroyed one by one, since
     * renderObjectPage added them at run time.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        discoverView.toRecyclerView().removeOnScrollListener(scrollListener)

        presenter.dropView()

        findViewById<ObjectPageBannerView>(R.id.bannerView)?.destroy()
        findViewById<ObjectPageBannerView>(R.id.bottomBannerView)?.destroy()
        findViewById<ObjectPageBannerView>(R.id.financeBannerView)?.destroy()
        findViewById<LinearLayout>(R.id.financing_2_and_3_banner_views)?.children?.forEach { child ->
            if (child is ObjectPageBannerView) child.destroy()
        }
        findViewById<ObjectPageBannerView>(R.id.banner_audience_tracking_view)?.destroy()
    }

    /**
     * Closes any open TJM sheet first, so at most one sheet with MODAL_TAG is shown at a time. A
     * button tap passes its URL to onClick and then dismisses the sheet.
     */
    @SuppressLint("InflateParams")
    fun renderTjmModal(modal: Modal, onClick: (String) -> Unit) {
        closeTjmModal()
        val dialog = TjmInfoBottomSheetFragment().also {
            it.bindModal(modal) { button ->
                onClick(button.url)
                it.dismiss()
            }
        }
        dialog.show(context.getFragmentManager(), MODAL_TAG)
    }

    // region TJM
    fun renderContractModal(
        modal: TjmModal,
        onButtonClick: (TjmItemModel.Button) -> Unit,
        onExternalUrlClick: (String) -> Unit,
    ) {
        // Closes the previous sheet before showing the contract sheet under the same tag, so
        // closeTjmModal can find it later.
        closeTjmModal()
        TjmBottomSheet().apply {
            bindModal(
                modal,
                onButtonClick,
                onExternalUrlClick,
            )
            show(this@MobilityItemPageView.context.getFragmentManager(), MODAL_TAG)
        }
    }

    /**
     * Does nothing when no fragment has MODAL_TAG or when it is neither a TjmInfoBottomSheetFragment
     * nor a TjmBottomSheet.
     */
    fun closeTjmModal() {
        when (val fragment = context.getFragmentManager().findFragmentByTag(MODAL_TAG)) {
            is TjmInfoBottomSheetFragment -> fragment.dismiss()
            is TjmBottomSheet -> fragment.dismiss()
        }
    }
    // endregion

    fun renderSnackbar(snackbar: FavoriteSnackbar) {
        // Needs onCreate to have assigned the handler.
        favoriteSnackbarHandler.show(snackbar)
    }

    /**
     * The unsupported-object error is always tracked, with the error code and the presenter
     * result's vertical. The error state is shown only while the progress bar reference is alive.
     * Its button opens the fallback URL through auth.
     */
    fun showUnsupportedObjectError(
        fallbackUrl: String,
        errorCode: Int,
    ) {
        pulseTrackerHelper.track(
            CommonTracking.trackShowUnsupportedObjectError(
                errorCode = errorCode,
                pulseVertical = presenter.result?.pulseVertical().orEmpty(),
            ),
        )
        parentProgressBar?.get()?.let {
            showError(
                it,
                emptyStateLayout,
                EmptyStateConfig(
                    icon = context.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_empty_state_search),
                    text = context.getString(R.string.mobility_itempage_ad_not_supported_offer_web_fallback),
                    null,
                    buttonConfig =
                    ButtonConfig(
                        text = resources.getString(no.fenrivex.dna.R.string.let_me_see_web_version_instead),
                    ) {
                        auth.openExternalLink(context, fallbackUrl)
                    },
                ),
            )
        }
    }

    /**
     * Needs a live toolbar whose menu has the favourite item, which setupToolbar inflates. Each
     * call creates and stores a new provider that tracks the ad as a ClassifiedAd in the
     * presenter's vertical, attaches it to the item and shows the item.
     */
    fun setupFavourites() {
        parentToolbar?.get()?.let { toolbar ->
            toolbar.menu?.let {
                val favoritesButton = it.findItem(R.id.menubutton_favourite)
                if (favoritesButton != null) {
                    val provider = FavoritesActionProvider(context)
                    favoritesActionProvider = provider
                    provider.initialize(
                        favourite = favoritesButton,
                        itemId = presenter.adId,
                        adType = FavoriteItemType.AD,
                        parentView = this@MobilityItemPageView,
                        trackingData =
                        FavoritesTrackingParams(
                            pageType = "ClassifiedAd",
                            vertical = PulseVertical(presenter.vertical),
                        ),
                    )
                    MenuItemCompat.setActionProvider(favoritesButton, favoritesActionProvider)
                    favoritesButton.isVisible = true
                }
            }
        }
    }

    fun updateFavoriteVertical(vertical: PulseVertical) {
        favoritesActionProvider?.updateVertical(vertical)
    }

    /**
     * Read directly from the discover view, so it reflects the current scroll position rather than
     * the copy kept in the presenter's state.
     */
    val scrollViewState: Parcelable?
        get() = discoverView.getListviewState()

    /**
     * Each menu item is wired only while still hidden, so repeat calls leave the first listener in
     * place. The share item is looked up only when the copy-link item exists. The copy action puts
     * shareLink on the clipboard; with the default, that is an empty string. Sharing sends it as
     * plain text through a chooser, and each action is tracked.
     */
    fun setupShareOptions(
        adId: Long,
        shareLink: String = "",
        pulseVertical: PulseVertical,
    ) {
        parentToolbar?.get()?.let { toolbar ->
            toolbar.menu?.let {
                it.findItem(R.id.menubutton_copy_link)?.run {
                    if (!isVisible) {
                        setOnMenuItemClickListener {
                            ClipboardUtil.setPrimaryClip(context, shareLink)
                            pulseTrackerHelper.track(ShareTracking.trackClickCopyLink(adId, pulseVertical))
                            true
                        }
                        isVisible = true
                    }

                    // The share button is only set up when the copy-link button exists
                    it.findItem(R.id.menubutton_share)?.run {
                        if (!isVisible) {
                            val shareIntent =
                                Intent(Intent.ACTION_SEND).apply {
                                    type = "text/plain"
                                    putExtra(Intent.EXTRA_TEXT, shareLink)
                                }
                            setOnMenuItemClickListener {
                                val shareChooserIntent = shareIntent.createShareIntent(context, adId, context.getString(no.fenrivex.dna.R.string.share_the_classified_ad), pulseVertical)
                                ActivityUtils.safeStartActivity(
                                    context,
                                    shareChooserIntent,
                                )
                                pulseTrackerHelper.track(ShareTracking.trackClickOpenShare(adId, pulseVertical))
                                true
                            }
                            isVisible = true
                        }
                    }
                }
            }
        }
    }

    /**
     * start goes to RecyclerView.smoothScrollBy as the horizontal offset and distance as the
     * vertical one.
     */
    fun scrollPage(
        start: Int,
        distance: Int,
    ) {
        discoverView.toRecyclerView().smoothScrollBy(start, distance)
    }

    /**
     * Does nothing when the inflated layout has no breadcrumbs view.
     */
    private fun renderBreadcrumbs(adBreadcrumbListData: AdBreadcrumbListData) {
        val breadcrumbsLayout: BreadcrumbsLayout? = objectPageBody.findViewById(R.id.breadcrumbsLayout)
        breadcrumbsLayout?.breadcrumbs = adBreadcrumbListData.toBreadcrumbData()
    }

    /**
     * Each breadcrumb's parameters become a map of key to a one-element list; with duplicate keys,
     * associate keeps the last value. A click navigates to the search list only when the
     * breadcrumb list's search key converts; otherwise it does nothing.
     */
    private fun AdBreadcrumbListData.toBreadcrumbData(): List<BreadcrumbData> {
        return breadcrumbs.map { breadcrumb ->
            BreadcrumbData(
                breadcrumb.label,
                onClick = {
                    val params = breadcrumb.parameters.associate { it.key to listOf(it.value) }
                    searchKey.toSearchKey()?.let { key ->
                        context.getNavigator().set(
                            context,
                            GlobalScreens.SearchList(
                                params = params,
                                searchKey = key,
                            ),
                        )
                    }
                },
            )
        }
    }

    fun showBannerAdInfoBottomSheet() {
    }

    private fun callSellerButton(state: MutableState<String>): String = state.value

    private fun callSellerButtonSet(state: MutableState<String>, s: String) {
        state.value = s
    }

    // Send-message buttons for each agent, the external item link button and the basic profile (not shown on DBA)
    @Composable
    private fun renderNewBasicProfileContent(
        viewModel: CompanyProfileViewModel,
        itemPageView: MobilityItemPageView,
        vertical: PulseVertical,
        response: MobilityAdResponse?,
    ) {
        // On DBA the column stays empty.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (!Flavor.isDba()) {
                // One send-message button per agent, each sending its own index, so the third
                // agent's button invokes sendMessageClicked with 2. Previews ignore the clicks.
                viewModel.basicProfileData?.agents?.let { agents ->
                    agents.forEachIndexed { index, _ ->
                        FinnButton(
                            text = stringResource(no.fenrivex.dna.R.string.send_message),
                            style = ButtonStyle.Primary(),
                            onClick = {
                                if (!itemPageView.presenter.isAdPreview())
                                    viewModel.sendMessageClicked?.invoke(index)
                            },
                        )
                    }
                }
                Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
                // The external link button appears only when the layout has the go_to_the_item
                // slot and the ad has an external item link. The slot's context is passed to the
                // view model's action, and the click is tracked with object name "Homepage" and
                // content id "n/a".
                itemPageView.objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.go_to_the_item)
                    ?.let { view ->
                        response?.ad?.externalItemLink?.let { externalItemLink ->
                            FinnButton(
                                text = externalItemLink.title.toString(),
                                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                                style = ButtonStyle.Secondary(),
                                onClick = {
                                if (!itemPageView.presenter.isAdPreview())
                                    externalItemLink.uri?.also { uri ->
                                        viewModel.actionButtonClicked?.invoke(
                                            uri,
                                            view.context
                                        )
                                        itemPageView.pulseTrackerHelper.track(
                                            MotorTrackingImpl.trackClickOnOrganizationWebsite(
                                                adId = response.meta?.adId,
                                                url = uri,
                                                vertical = vertical,
                                                listingTypePro = response.meta?.ownerUrn?.contains(
                                                    "organisation",
                                                    ignoreCase = true
                                                ) == true,
                                                category = getCategory(response),
                                                objectName = "Homepage",
                                                contentID = "n/a"
                                            )

                                        )
                                    }
                            },
                            )
                        }
                    }


                MobilityBasicProfileView(
                    viewModel = viewModel,
                    pulseVertical = vertical,
                    pulseTrackerHelper = itemPageView.pulseTrackerHelper
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Order matters. The body must exist before the discover view nests it, the list must be added
     * to its wrapper to appear, and the presenter receives this view only after the snackbar
     * handler is ready. A recommendation tap opens that ad through the presenter.
     */
    override fun onCreate() {
        objectPageBody = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        discoverView =
            discoverViewFactory.createDiscoverViewWithScrollTracking(
                discoverViewWrapper,
                resources.getInteger(no.fenrivex.dna.R.integer.object_page_recommendation_columns),
                NestedItems.SingleItem(objectPageBody)
            ) { recommendation ->
                presenter.openAd(recommendation.id.toLong())
            }

        discoverViewWrapper.addView(discoverView.toRecyclerView())

        favoriteSnackbarHandler = LegacyFavoriteSnackbarHandler(objectPageBody)

        presenter.takeView(this)

        discoverView.toRecyclerView().addOnScrollListener(scrollListener)
    }

    /**
     * Inflates the item page menu that setupFavourites and setupShareOptions look their items up
     * in, so it has to run before them.
     */
    fun setupToolbar() {
        // Set up given options menu for this object page
        parentToolbar?.get()?.apply {
            inflateMenu(R.menu.mobility_itempage_object_page_menu)
        }
    }

    companion object {
        /** The tag of the transaction journey's sheet while it is shown. */
        private const val MODAL_TAG = "TjmModal"
    }
}
