package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.oblera.nmp.mobility.itempage.navigation.MobilityItemPageScreens
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.domain.DigitalReservationGetStatusUseCase
import com.oblera.nmp.mobility.itempage.models.MobilityAdViewService
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.mobility.itempage.models.mappers.AgricultureAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.BoatAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.BusAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.CarUsefulLinksMapper
import com.oblera.nmp.mobility.itempage.models.mappers.DescriptionMapper
import com.oblera.nmp.mobility.itempage.models.mappers.EquipmentListMapper
import com.oblera.nmp.mobility.itempage.models.mappers.GalleryMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MotorSpecificationsMapper
import com.oblera.nmp.mobility.itempage.models.mappers.TitleMapper
import com.oblera.nmp.mobility.itempage.models.mappers.CampingAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.ConstructionAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.McAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.MotorAttributesMapper
import com.oblera.nmp.mobility.itempage.models.mappers.TruckAttributesMapper
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import com.oblera.nmp.mobility.itempage.offers.InsurancePriceModel
import com.oblera.nmp.mobility.itempage.offers.OfferActionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.authdata.LoginState
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.FinanceService
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException
import unnamed.MobilityAdResponse

/**
 * The vehicle item page's presenter (MobilityItemPageView makes it from its context, which the
 * page's screen fragment gives the Koin scope that holds the page's ObjectPageArgs and
 * MobilityItemPageState). When it takes the view it loads the ad (the mobility ad view, adview/{adId}),
 * the dealer's company profile (v1/item/{adId}; 204 when the ad has the new company profile
 * instead), the ad's breadcrumbs (breadcrumbs/{adId}) and the transaction journey's banner
 * (/api/model; none when it isn't had), the finance partners' insurance and loan offers
 * (app_links/{adId} with pipOffers) and the banner slots' config, and has the view render them (the page's body through
 * the item page's mappers); it answers the banner's
 * buttons (a page, the info sheet, asking for access, the contract's sheet) and
 * the page's actions: the map, links, the call, the seller's profile and contact, recommendations and sharing.
 */
class MobilityItemPagePresenter(private val context: Context) : KoinComponent {

    private val adViewService: MobilityAdViewService by inject()
    private val breadcrumbsService: BreadcrumbsService by inject()
    private val tjmBannerService: TjmBannerService by inject()
    private val favoritesQueryHandler: FavoritesQueryHandler by inject()
    private val favoriteService: FavoriteService by inject()
    private val financeService: FinanceService by inject()
    val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase by inject()
    val loginState: LoginState by inject()
    private val scope = MainScope()
    private var view: MobilityItemPageView? = null


    /** The page's state: the one its scope holds, or a new one for the ad of the page's args. */
    val state: MobilityItemPageState by lazy {
        (context as? AndroidScopeComponent)?.scope?.getOrNull<MobilityItemPageState>()
            ?: MobilityItemPageState(objectPageArgs?.adType.orEmpty(), objectPageArgs?.adId ?: 0L)
    }

    @Suppress("PropertyName")
    internal val _screenState = MutableStateFlow(MobilityItemPageScreenState())
    val screenState: StateFlow<MobilityItemPageScreenState> = _screenState.asStateFlow()

    val adId: Long
        get() = objectPageArgs?.adId ?: state.adId

    /** The finance partners' offers shown on the page; null until the ad is loaded. */
    private var financeLinks: FinanceLinksData? = null

    /** The loaded ad's id and type; null until the ad is loaded. */
    var result: AdMetaData? = null
        private set

    val vertical: String
        get() = PulseVerticalHelper.verticalFromAdType(result?.adType ?: state.adType).vertical

    val webUrl: String
        get() = AppEnvironment.webServer + adId

    /** The digital reservation's entry stays off until its status has a source. */
    val isDigitalReservationEnabled: Boolean = false

    val digitalReservationViewModel: DigitalReservationGetStatusUseCase by inject()

    /** The dealer's company profile actions: writing to the seller and the dealer's own links. */
    val companyProfileViewModel = CompanyProfileViewModel(
        sendMessageClicked = { openContact(it) },
        actionButtonClicked = { url, context -> ActivityUtils.openBrowser(context, url) },
    )

    val motorAttributesMapper = MotorAttributesMapper(context)
    val boatAttributesMapper = BoatAttributesMapper(context)
    val mcAttributesMapper = McAttributesMapper(context)
    val agricultureAttributesMapper = AgricultureAttributesMapper(context)
    val campingAttributesMapper = CampingAttributesMapper(context)
    val truckAttributesMapper = TruckAttributesMapper(context)
    val constructionAttributesMapper = ConstructionAttributesMapper(context)
    val busAttributesMapper = BusAttributesMapper(context)

    /** The mappers of the page's body: the pictures, the title, the description, the equipment, a car's specifications and useful links. */
    val galleryMapper = GalleryMapper()
    val titleMapper = TitleMapper(context)
    val descriptionMapper = DescriptionMapper()
    val equipmentListMapper = EquipmentListMapper()
    val motorSpecificationsMapper = MotorSpecificationsMapper(context)
    val carUsefulLinksMapper = CarUsefulLinksMapper(context)

    /** Called when an insurance or loan offer is shown; the finance offers are not tracked yet. */
    val insuranceImpressionTrackerHelper: () -> Unit = {}
    val financingImpressionTrackerHelper: () -> Unit = {}

    /** The banner slots stay empty (ads are not served here), so their information button does nothing. */
    val onClickBannerAdInformationButton: () -> Unit = {}

    val navigateToLogin: () -> Unit = { SessionHelper.showLoginDialog(context) }

    /** The seller's login id, from the ad's meta; null until the ad is loaded. */
    val adLoginId: String?
        get() = state.mobilityAdResponse?.meta?.ownerId?.toString()

    fun takeView(view: MobilityItemPageView) {
        this.view = view
        load()
        // the favourites count is fetched again each time the ad is saved or removed
        scope.launch { favoritesQueryHandler.isFavorite(adId).collect(NumberOfFavoritesCollector(this@MobilityItemPagePresenter)) }
    }

    /** How many keep the ad among their favourites, from the favourites service; the count shown so far when it can't be had. */
    suspend fun getUpdateNumberOfFavorites(): Int =
        runCatching { favoriteService.getFavoriteCount(FavoriteItemType.AD.serverType, adId).count }
            .getOrDefault(screenState.value.numberOfFavorites)

    fun dropView() {
        view = null
        scope.coroutineContext.cancelChildren()
    }

    private fun load() {
        scope.launch {
            val response = withContext(Dispatchers.IO) { runCatching { adViewService.getAdView(adId).blockingGet() } }
            if (view == null) return@launch
            response.fold(
                onSuccess = { ad ->
                    val loaded = withContext(Dispatchers.IO) {
                        CompositeResult(
                            mobilityAdResponse = ad,
                            companyProfile = runCatching { adViewService.getCompanyProfileByAdId(adId).blockingGet() }.getOrNull(),
                            breadcrumbs = runCatching { breadcrumbsService.getAdBreadcrumbs(adId).blockingGet().body() }.getOrNull(),
                            tjmBanner = loadTjmBanner(),
                            financeLinks = runCatching { financeService.getFinanceLinks(adId, pipOffers = true).blockingGet().body() }.getOrNull(),
                        )
                    }
                    val (placementModel, core) = loadPlacementConfig(scope, this@MobilityItemPagePresenter, loaded)
                    state.recommendationPlacements = placementModel?.getPlacements(PlacementType.RECOMMENDATION)
                    state.audienceTrackingPlacement = placementModel?.getPlacements(PlacementType.AUDIENCE)?.firstOrNull()
                    render(core)
                },
                onFailure = { view?.showUnsupportedObjectError(webUrl, (it as? HttpException)?.code() ?: 0) },
            )
        }
    }

    private fun render(loaded: CompositeResult) {
        val view = view ?: return
        val ad = loaded.mobilityAdResponse
        state.mobilityAdResponse = ad
        financeLinks = loaded.financeLinks
        val meta = AdMetaData(adId = adId, adType = ad.ad?.adViewType ?: state.adType.ifEmpty { null })
        result = meta
        view.setupToolbar()
        if (!isAdPreview()) view.setupFavourites()
        view.renderObjectPage(
            result = meta,
            adViewData = null,
            breadcrumbListData = loaded.breadcrumbs,
            animate = false,
            recommendations = state.recommendations,
            loadRecommendations = true,
            companyProfileModels = null,
            tjmBannerData = loaded.tjmBanner,
            tjmActions = tjmActions,
            adFeatureAvailability = null,
            mobilityAdResponse = ad,
            insuranceOffer = loaded.financeLinks?.insuranceOffer,
            loanOffer = loaded.financeLinks?.loanOffer,
            companyProfile = loaded.companyProfile?.body(),
            insurancePriceModel = null,
            httpCodeDealerProfile = loaded.companyProfile?.code(),
        )
    }

    private suspend fun loadTjmBanner(): TjmBannerData? = withContext(Dispatchers.IO) {
        runCatching { tjmBannerService.getBanner(adId).blockingGet() }.getOrNull()?.takeIf { it.isSuccessful }?.body()
    }

    val tjmActions = TjmActions(
        onButtonClicked = { button, _ -> handleTjmButton(button) },
        onBannerShown = {},
    )

    /** A banner button: its info sheet, asking for access (the banner shown again after), the contract's sheet, or its page. */
    fun handleTjmButton(button: TjmButton) {
        val view = view ?: return
        val modal = button.modal
        when {
            modal != null -> view.renderTjmModal(modal) { url -> if (url.isNotEmpty()) openCustomTab(url) }
            button.action == TjmButton.Action.REQUEST_ACCESS -> scope.launch {
                val granted = withContext(Dispatchers.IO) { runCatching { tjmBannerService.requestAccess(adId).blockingAwait() }.isSuccess }
                val banner = if (granted) loadTjmBanner() else null
                if (banner != null) this@MobilityItemPagePresenter.view?.initTjm(tjmActions, banner)
            }
            button.action == TjmButton.Action.CONTRACT -> scope.launch {
                tjmBannerService.getContractAction(adId, result?.adType ?: state.adType, null).onRight { contract ->
                    this@MobilityItemPagePresenter.view?.renderContractModal(
                        TjmModal(TjmItemModel.TjmSection(items = contract.options)),
                        { contractButton -> (contractButton.externalUrl ?: contractButton.url)?.let(::openCustomTab) },
                        ::openCustomTab,
                    )
                }
            }
            button.url.isNotEmpty() -> openCustomTab(button.url)
        }
    }

    fun isAdPreview(): Boolean = objectPageArgs?.adType.isNullOrEmpty()

    fun isLoggedIn(observer: (Boolean) -> Unit) {
        observer(loginState.isLoggedIn())
    }

    fun isMyOwnAd(adLoginId: String?): Boolean =
        adLoginId != null && loginState.isLoggedIn() && loginState.userId?.toString() == adLoginId

    fun showProfile(userSdrn: String) {
        context.getNavigator().set(context, GlobalScreens.UserProfile(userSdrn))
    }

    /** Writing to the seller happens on the ad's web page; a logged-out user logs in first. */
    fun openContact(contactIndex: Int) {
        SessionHelper.requireLogin(context) { ActivityUtils.openBrowser(context, webUrl) }
    }

    fun openVideo(url: String) {
        if (url.isNotEmpty()) ActivityUtils.openBrowser(context, url)
    }

    fun openAd(adId: Long) {
        context.getNavigator().set(context, GlobalScreens.ObjectPage(adId))
    }

    fun openPhoneNumber(number: String) {
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    /** The dealer's phone number from the profile's callback address; null when it can't be had. */
    suspend fun getPhoneNumberFromCallback(url: String?): String? =
        runCatching { adViewService.getPhoneNumberFromUrl(url).body()?.phoneNumber }.getOrNull()

    fun setRecommendations(recommendations: DiscoveryResult) {
        state.recommendations = recommendations
    }

    fun setupSharing() {
        view?.setupShareOptions(adId, webUrl, PulseVerticalHelper.verticalFromAdType(result?.adType))
    }

    /** A tapped insurance or loan offer opens its partner's page. */
    fun handleInsurancePipOfferClick() {
        financeLinks?.insuranceOffer?.let { openCustomTab(it.primaryButton.href) }
    }

    fun handleFinancingPipOfferClick() {
        financeLinks?.loanOffer?.let { openCustomTab(it.primaryButton.href) }
    }

    fun handleInsurancePriceShown() = Unit

    fun handleInsurancePriceClick(model: InsurancePriceModel) = openCustomTab(model.url)

    fun handleOfferClick(url: String, type: OfferActionType) = openCustomTab(url)

    /** The args of the page being shown, from the scope of the page's context; null outside a page. */
    private val objectPageArgs: ObjectPageArgs?
        get() = (context as? AndroidScopeComponent)?.scope?.getOrNull()

    /**
     * Opens the maps app at the coordinates when both are given, otherwise at a search for the
     * address (or title). The zoom, the label switches and the position label say where on the page
     * the map was asked for; the intent carries the place alone.
     */
    @Suppress("LongParameterList", "UNUSED_PARAMETER")
    fun openMap(
        zoom: Int,
        latitude: Double?,
        longitude: Double?,
        address: String,
        showAddress: Boolean,
        title: String,
        showPin: Boolean,
        position: String,
    ) {
        val label = Uri.encode(address.ifEmpty { title })
        val uri = if (latitude != null && longitude != null) {
            Uri.parse("geo:$latitude,$longitude?z=$zoom&q=$latitude,$longitude($label)")
        } else {
            Uri.parse("geo:0,0?q=$label")
        }
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, uri))
    }

    fun openCustomTab(url: String) {
        ActivityUtils.openBrowser(context, url)
    }

    /** Opens the dealer's branding page; without an organisation id there is none to open. */
    fun openDealersBrandingPage(
        profileId: Long?,
        sourceUrl: String?,
        adId: Long?,
        isOrganisation: Boolean?,
        categoryId: String,
    ) {
        val orgId = profileId ?: return
        context.getNavigator().set(
            context,
            MobilityItemPageScreens.MobilityDealerBrandingPage(
                orgId = orgId,
                adType = objectPageArgs?.adType.orEmpty(),
                adId = adId ?: objectPageArgs?.adId ?: 0L,
                listingType = isOrganisation == true,
                categoryTracking = categoryId,
            ),
        )
    }
}

/** The tracking category of a vehicle ad: its ad view type under mobility, null without an ad. */
fun getCategory(response: MobilityAdResponse): String? = response.ad?.adViewType?.let { "mobility > $it" }
