package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.ProjectUnit
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.nam2data.AdMetaData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealestateAdResponse
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.finance.FinanceLinkDestination
import no.fenrivex.realestate.gallery.GalleryAction
import no.fenrivex.realestate.gallery.GalleryActionType
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.usefulLinks.UsefulLinksData
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The legacy object page's presenter (in the page's Koin scope, where RealestateItemPageView gets
 * it). When it takes the view it loads the ad through CompositeResultUseCase (the ad view and the
 * lookups of its type), hands a new-construction ad to the page's AdViewDataContainer and has the
 * view render the page; it answers the page's taps (the gallery, the map, links, the report screen,
 * contact, recommendations and sharing).
 */
class RealestateItemPagePresenter(val state: RealestateItemPageState, private val dataContainer: AdViewDataContainer) : KoinComponent {
    private val compositeResultUseCase: CompositeResultUseCase by inject()
    private val loginState: LoginState by inject()
    private val scope = MainScope()
    private var view: RealestateItemPageView? = null
    private val context: Context? get() = view?.context

    val adId: Long get() = state.adId

    /** The loaded ad's id and type; null until the ad is loaded. */
    var result: AdMetaData? = null
        private set

    private var adViewData: AdViewData? = null

    val vertical: String
        get() = PulseVerticalHelper.verticalFromAdType(result?.adType ?: state.adType).vertical

    val webUrl: String
        get() = AppEnvironment.webServer + adId

    /** The seller's login id, from the ad's meta; null until the ad is loaded. */
    val adLoginId: String?
        get() = adViewData?.meta?.ownerId?.toString()

    /** The banner slots stay empty (ads are not served here), so their information button does nothing. */
    val onClickBannerAdInformationButton: () -> Unit = {}

    val companyProfileViewModel = CompanyProfileViewModel(
        sendMessageClicked = { openContact(it) },
        actionButtonClicked = { url, context -> ActivityUtils.openBrowser(context, url) },
    )

    fun takeView(view: RealestateItemPageView) {
        this.view = view
        load()
    }

    fun dropView() {
        view = null
        scope.coroutineContext.cancelChildren()
    }

    private fun load() {
        scope.launch {
            val composite = withContext(Dispatchers.IO) {
                runCatching { compositeResultUseCase.createCompositeResultObservable(adId, state.adType).blockingGet() }.getOrNull()
            }
            val ad = composite?.adViewData
            if (composite == null || ad == null) {
                view?.showUnsupportedObjectError(webUrl, 0)
                return@launch
            }
            composite.newConstructionAdDetail?.let { dataContainer.setNewConstructionData(ad, it) }
            render(ad, composite)
        }
    }

    private fun render(ad: AdViewData, composite: CompositeResult) {
        val view = view ?: return
        val companyProfile = composite.companyProfileModels
        adViewData = ad
        val meta = AdMetaData(adId = adId, adType = ad.ad?.adViewType ?: state.adType.ifEmpty { null })
        result = meta
        view.setupToolbar()
        view.setupFavourites()
        val home = ad.ad as? RealestateAdResponse
        view.renderObjectPage(
            result = meta,
            adViewData = ad,
            neighborhoodProfile = composite.neighborhoodProfile,
            newConstructionAdDetail = composite.newConstructionAdDetail,
            animate = false,
            recommendations = state.recommendations,
            companyProfileModels = companyProfile,
            // The use case's page data lacks the home's images, prices and key facts, which the ad view gives.
            realestateData = composite.realestatePage?.copy(
                images = home?.images.orEmpty().map { GalleryData(it.url, it.height, it.width, it.description) },
                price = home?.price,
                sharedCost = home?.sharedCost,
                keyInfo = home?.let { keyInfo(view.context, it) },
            ),
            realestateActions = RealestateActions(
                scrollPage = { start, distance -> this.view?.scrollPage(start, distance) },
                reportAd = { openReportAdScreen(adId) },
                safeAtFinn = { openRealestateLink(AppEnvironment.webServer) },
                openFinanceLink = ::openFinanceLink,
            ),
            additionalLinks = null,
            lettingExternalProfile = composite.lettingExternalProfile,
        )
    }

    /** The home's key facts: its type, bedrooms and usable area, each when the ad gives it. */
    private fun keyInfo(context: Context, home: RealestateAdResponse) = KeyInfoModel(
        items = listOfNotNull(
            home.propertyType?.let { context.getString(R.string.realestate_itempage_new_construction_property_type) to it },
            home.bedrooms?.let { context.getString(R.string.realestate_itempage_new_construction_bedrooms) to it.toString() },
            home.usableArea?.let { context.getString(R.string.realestate_itempage_project_unit_usable_area_internal) to "$it m²" },
        ),
    )

    fun isMyOwnAd(adLoginId: String?): Boolean =
        adLoginId != null && loginState.isLoggedIn() && loginState.userId?.toString() == adLoginId

    /** The company's useful links; the profile's ad links have no members yet, so there are none to show. */
    @Suppress("UNUSED_PARAMETER")
    fun createUsefulLinksData(companyProfileModels: CompanyProfileModels?): UsefulLinksData? = null

    fun openRealestateLink(url: String) {
        context?.let { ActivityUtils.openBrowser(it, url) }
    }

    @Suppress("UNUSED_PARAMETER")
    fun openUri(uri: String, title: String?) = openRealestateLink(uri)

    /** The rental provider's page of an external letting, at the action its button reports. */
    fun openClientPage(action: String) = openRealestateLink(action)

    fun openReportAdScreen(adId: Long) {
        val context = context ?: return
        context.getNavigator().set(context, GlobalScreens.ReportAdNativeScreen(adId))
    }

    fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int) {
        val context = context ?: return
        context.getNavigator().set(context, RealestateItemPageScreens.FullscreenGallery(galleryData, adId, position))
    }

    /** An image opens the gallery full screen, the floor plans open on the overview, the video and viewing in the browser. */
    fun onGalleryAction(actionType: GalleryActionType, galleryData: List<GalleryData>) {
        val context = context ?: return
        when (actionType) {
            GalleryAction.IMAGE -> openFullscreenGallery(galleryData, 0)
            GalleryAction.FLOOR_PLAN ->
                context.getNavigator().set(context, RealestateItemPageScreens.Overview(adId, galleryData, 0, Tab.FLOOR_PLAN))
            GalleryAction.VIDEO, GalleryAction.VIEWING -> galleryData.firstOrNull()?.let { openRealestateLink(it.url) }
        }
    }

    /** The map at the home's position, labelled with its address. */
    @Suppress("UNUSED_PARAMETER")
    fun openMap(latitude: Double, longitude: Double, address: String, mapHasLines: Boolean, adId: Long) {
        val context = context ?: return
        context.getNavigator().set(context, GlobalScreens.PoiMap(poiLat = latitude, poiLon = longitude, address = address, vertical = vertical))
    }

    /** Writing to the seller happens on the ad's web page; a logged-out user logs in first. */
    @Suppress("UNUSED_PARAMETER")
    fun openContact(contactIndex: Int) {
        val context = context ?: return
        SessionHelper.requireLogin(context) { ActivityUtils.openBrowser(context, webUrl) }
    }

    private fun openFinanceLink(destination: FinanceLinkDestination) {
        when (destination) {
            is FinanceLinkDestination.Loan -> openRealestateLink(destination.url)
            is FinanceLinkDestination.Insurance -> openRealestateLink(destination.url)
            is FinanceLinkDestination.OwnershipHistory -> openRealestateLink(webUrl)
            is FinanceLinkDestination.PriceStatistics -> openRealestateLink(webUrl)
        }
    }

    fun openAd(adId: Long) {
        val context = context ?: return
        context.getNavigator().set(context, GlobalScreens.ObjectPage(adId))
    }

    /** A unit of the project's list opens on its own page. */
    fun onUnitClicked(unit: ProjectUnit) = openAd(unit.adId)

    fun setRecommendations(recommendations: DiscoveryResult) {
        state.recommendations = recommendations
    }

    fun setupSharing() {
        view?.setupShareOptions(adId, webUrl, PulseVerticalHelper.verticalFromAdType(result?.adType))
    }
}
