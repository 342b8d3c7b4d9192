package no.fenrivex.bap.viewmodel

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.bap.navigation.RecommercePageScreens
import no.fenrivex.fashion.navigation.base.BapFashionScreens
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import no.fenrivex.finance.FinanceLinksData
import org.koin.core.context.GlobalContext
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.authdata.LoginState
import no.fenrivex.bap.model.NumberedListType
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.StickyCtaButton
import no.fenrivex.bap.usecase.recommerce.RecommerceUseCase
import no.fenrivex.loginui.Session
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.model.recommendations.RecommendationsData
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.navigation.BapLongPressedScreens
import no.ralrizo.search.SearchKey
import no.fenrivex.suggestions.usecase.recommendations.RecommendationsUseCase
import no.fenrivex.transactiontorget.UIService
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens

/**
 * The recommerce object page's view model: it loads the ad of the page's [ObjectPageArgs] with its
 * extras ([result]), holds the page's state ([screenState]) with the recommendations under the ad,
 * and takes the page's actions (contact, make offer, map, report, links, recommendations).
 */
class RecommerceViewModel(
    private val objectPageArgs: ObjectPageArgs,
    private val recommerceUseCase: RecommerceUseCase,
    private val recommendationsUseCase: RecommendationsUseCase,
    val loginState: LoginState,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val isPreview: Boolean = false,
) : ViewModel() {

    val session: Session = SessionHelper

    private val _screenState = MutableStateFlow(
        RecommerceObjectPageState(adId = objectPageArgs.adId, isPreview = isPreview, isLoggedIn = loginState.isLoggedIn()),
    )
    val screenState: StateFlow<RecommerceObjectPageState> = _screenState.asStateFlow()

    /** The page's state as it is now. */
    val bapScreenState: RecommerceObjectPageState
        get() = screenState.value

    private val _result = MutableStateFlow<Either<Throwable, RecommerceResult>?>(null)

    /** The loaded ad, or why it failed; null while it loads. */
    val result: StateFlow<Either<Throwable, RecommerceResult>?> = _result.asStateFlow()

    /** The banners of the page; the ad server stand-in gives none, so they stay empty. */
    val advertisingRecommendationPlacements = MutableStateFlow<List<AdvertisingData>?>(null)
    val advertisingMiddlePlacement = MutableStateFlow<AdvertisingData?>(null)
    val advertisingBottomPlacement = MutableStateFlow<AdvertisingData?>(null)

    /** Set when the user logs in from the recommendations, which then load again. */
    val recommendationsLoginTrigger = MutableStateFlow(false)

    /** Whether the user keeps the ad among the favourites, as the favourites part knows it. */
    val isItemFavorite: Flow<Boolean> by lazy {
        GlobalContext.get().get<FavoriteButtonStateProducer>().isItemFavorite(objectPageArgs.adId)
    }

    /** How many keep the ad among their favourites; 0 until the favourites service answers. */
    val numberOfFavorites = MutableStateFlow(0L)

    /** Asks the favourites service for the count again; the count shown so far stays when it can't be had. */
    suspend fun getUpdateNumberOfFavorites() {
        runCatching { GlobalContext.get().get<FavoriteService>().getFavoriteCount(FavoriteItemType.AD.serverType, objectPageArgs.adId).count }
            .onSuccess { numberOfFavorites.value = it.toLong() }
    }

    var scrollState: LazyStaggeredGridState? = null
    var suggestionsScrollState: LazyListState? = null

    val pulseVerticalFromAdType: PulseVertical
        get() = (_result.value as? Either.Right)?.value?.vertical
            ?: PulseVerticalHelper.verticalFromAdType(objectPageArgs.adType)

    private val nextPageUrls = ConcurrentLinkedQueue<String>()
    private var recommendationsJob: Job? = null

    init {
        load()
    }

    fun retry() = load()

    private fun load() {
        _result.value = null
        viewModelScope.launch {
            _result.value = recommerceUseCase.get(objectPageArgs.adId, loginState.isLoggedIn())
        }
    }

    fun navigateToLogin(context: Context) = session.showLoginDialog(context)

    /** Opens the conversation with the seller about this ad. */
    fun openContact(context: Context, contactIndex: Int = 0, clickOriginPosition: String? = null) {
        val ad = (_result.value as? Either.Right)?.value ?: return
        getNavigator(context).set(
            context,
            GlobalScreens.Conversation(
                adContactConfig = AdContactConfig(trackingCategory = ad.vertical.vertical),
                partnerId = ad.meta.ownerId?.toString(),
                itemId = objectPageArgs.adId.toString(),
                itemType = ad.ad.adViewType,
            ),
        )
    }

    fun onMakeOfferButtonClicked(context: Context, isBuyNow: Boolean) {
        getNavigator(context).set(context, TransactionTorgetScreens.MakeOffer(objectPageArgs.adId, isBuyNow))
    }

    /**
     * The sticky buttons follow the ship-it panel: once it has scrolled off ([enabled]) they show, the back-to-top
     * button when [animated], else the make-offer button; back on screen, they go.
     */
    fun onStickyCtaButtonChanged(enabled: Boolean, animated: Boolean) {
        _screenState.update { it.copy(stickyCtaButton = if (enabled) StickyCtaButton.Active(animated) else StickyCtaButton.Inactive) }
    }

    /** The back-to-top button was tapped; the page scrolls up itself. */
    fun onBackToTop() = Unit

    /** Asks the seller of this ad to ship it, then loads the ad again, whose shipping then tells that it was asked. */
    fun onSuggestShipping() {
        viewModelScope.launch {
            runCatching { GlobalContext.get().get<UIService>().suggestShipping(objectPageArgs.adId) }
            _result.value = recommerceUseCase.get(objectPageArgs.adId, loginState.isLoggedIn())
        }
    }

    fun onReportClicked(context: Context, adId: Long) {
        getNavigator(context).set(context, GlobalScreens.ReportAdHybridScreen(adId))
    }

    fun openLink(context: Context, url: String) {
        getNavigator(context).withUri(context, Uri.parse(url))
    }

    fun onToggleExpandBuyerTips(type: NumberedListType?) {
        _screenState.update { it.copy(expandedBuyerTips = !it.expandedBuyerTips) }
    }

    /** The recommendations under the ad: the first page for it. */
    fun getRecommendations(adResult: RecommerceResult) {
        nextPageUrls.clear()
        loadRecommendations(DiscoverRequest.ForAd(EndpointName.DiscoverV3, adResult.meta.adId, pos = RECOMMENDATIONS_POSITION), replace = true)
    }

    /** The next page of recommendations, when there is one. */
    fun loadMoreRecommendations() {
        if (recommendationsJob?.isActive == true || nextPageUrls.isEmpty()) return
        loadRecommendations(null, replace = false)
    }

    private fun loadRecommendations(request: DiscoverRequest?, replace: Boolean) {
        recommendationsJob?.cancel()
        recommendationsJob = viewModelScope.launch {
            val data = recommendationsUseCase.get(request, nextPageUrls) { }
            if (data is RecommendationsData.Success) {
                nextPageUrls.addAll(data.nextPageUrl)
                _screenState.update {
                    it.copy(
                        isLoggedIn = loginState.isLoggedIn(),
                        recommendations = if (replace) data.items else it.recommendations + data.items,
                    )
                }
            }
        }
    }

    fun cancelActiveRequests() {
        recommendationsJob?.cancel()
    }

    fun onItemClicked(context: Context, discoveryItem: DiscoveryItem) {
        discoveryItem.id.toLongOrNull()?.let { getNavigator(context).set(context, GlobalScreens.ObjectPage(adId = it)) }
    }

    fun onItemDisplayed(discoveryItem: DiscoveryItem) = Unit

    /** A long press on a listing opens its similar-items page. */
    fun onItemLongPressed(context: Context?, itemId: String) {
        val id = itemId.toLongOrNull() ?: return
        context?.let { getNavigator(it).set(it, BapLongPressedScreens.LongPressedPage(id)) }
    }

    /** The suggestions under the ad (more from the seller): a tap on one opens its object page. */
    fun onClickSuggestionAd(adId: String, pulseTracking: PulseTrackingUi?, context: Context?) {
        val id = adId.toLongOrNull() ?: return
        context?.let { getNavigator(it).set(it, GlobalScreens.ObjectPage(adId = id)) }
    }

    /** "See all" of a suggestion: the recommerce search with the suggestion's parameters. */
    fun onExpandSuggestion(title: String?, expandLink: ExpandLinkUi, pulseTracking: PulseTrackingUi?, context: Context?) {
        context?.let { getNavigator(it).set(it, GlobalScreens.SearchList(expandLink.params.orEmpty(), SearchKey.SEARCH_ID_BAP_COMMON)) }
    }

    fun onViewSuggestion(heading: String, pulseTracking: PulseTrackingUi?) = Unit

    fun onItemDisplayed(pulseTracking: PulseTrackingUi?) = Unit

    /** The company profile's view model of a shop's ad: its buttons call, open the homepage or links, or message the seller. */
    fun getCompanyProfileViewModel(models: CompanyProfileModels): CompanyProfileViewModel =
        CompanyProfileViewModel(
            basicProfileData = models.basicProfileModel,
            extendedProfileData = models.extendedProfileModel,
        )

    /** The shop card's view model of a shop's ad: its buttons open the shop's profile page or message the seller. */
    fun getRecommerceShopProfileViewModel(shopProfile: RecommerceShopProfileResponse): RecommerceShopProfileViewModel {
        // The card's buttons carry no context: they navigate with the application's.
        val context: Context = GlobalContext.get().get()
        val navigate: (NavigationDestination) -> Unit = { getNavigator(context).set(context, it) }
        return RecommerceShopProfileViewModel(
            logoUrl = null,
            shopName = shopProfile.name,
            phoneNumber = null,
            shopAddress = null,
            openShopProfilePage = { navigate(RecommercePageScreens.ShopProfilePage(shopProfile.organisationId, shopProfile.slug)) },
            clickPhoneNumber = {},
            itemWebLink = null,
            businessVerificationModel = null,
            clickShowSellersItems = { navigate(RecommercePageScreens.ShopProfilePage(shopProfile.organisationId, shopProfile.slug)) },
            openSendMessage = { openContact(context) },
            clickAddress = {},
            openCompanyRegistrationNumberUrl = { url -> openLink(context, url) },
            openItemWebLink = { url -> openLink(context, url) },
            trackPrimaryAction = { _, _ -> },
        )
    }

    /** The fashion banner on an ad leads into the fashion hub, at the collection that the ad's category (the last of its category path) names. */
    fun onExpandFashion(context: Context) {
        val collectionId = (_result.value as? Either.Right)?.value?.ad?.categories?.lastOrNull() ?: return
        getNavigator(context).set(context, BapFashionScreens.Fashion(collectionId))
    }

    fun onViewFashionBanner() = Unit

    /** A finance link of the ad (loan, insurance) opens its page. */
    fun trackFinanceLink(adResult: RecommerceResult, url: String, context: Context) = openLink(context, url)

    /** The ad's finance links, where the result carries them. */
    fun createFinanceLinksModel(adResult: RecommerceResult): FinanceLinksModel? = when (adResult) {
        is RecommerceResult.Recommerce -> FinanceLinksModel(adResult.financeLinksData)
        is RecommerceResult.RecommerceShopProfileAd -> FinanceLinksModel(adResult.financeLinksData)
        is RecommerceResult.RecommercePreview -> null
    }

    /** The finance links that the page shows under the ad. */
    data class FinanceLinksModel(val financeLinksData: FinanceLinksData?)

    private companion object {
        const val RECOMMENDATIONS_POSITION = "mod:objectpage:recommerce"
    }
}
