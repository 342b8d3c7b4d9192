/*
 * Builds the real-estate front page as a Compose screen inside a Fragment, with a toolbar and two
 * tabs, one for sale and one for letting, whose content comes from state flows on
 * RealEstateFrontpageViewModel. Screen collects those flows and passes them down through
 * RealEstateFrontpageScreen to one wrapper per tab. Each wrapper shows a spinner, a retry state or
 * the scrollable list content depending on the state variant. User actions come back as callbacks
 * to the Fragment's navigation methods, which send a tracking event and then navigate or open an
 * external link. A shared ActionSheetState decides whether ViewingBottomSheet is shown, and either
 * tab can set it.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.RealEstateFrontpageGraphDirections
import com.oblera.nmp.realestate.search.actions.createCalendarEvent
import com.oblera.nmp.realestateclient.AdViewingItemUI
import com.oblera.nmp.realestateclient.FilterItemUI
import com.oblera.nmp.realestateclient.FrontpageLettingState
import com.oblera.nmp.realestateclient.FrontpageState
import com.oblera.nmp.realestateclient.RealEstateTipType
import com.oblera.nmp.realestateclient.RealEstateToolType
import com.oblera.nmp.realestateclient.SubVerticalUI
import com.oblera.nmp.realestateui.CollapsingHeader
import com.oblera.nmp.realestateui.Toolbar as RealEstateToolbar
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.goToFavorites
import no.fenrivex.android.navigation.goToSavedSearches
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchutils.toSearchKey
import no.ralrizo.search.commons.SearchKey
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import com.oblera.nmp.realestateui.ViewingItem
import com.oblera.nmp.realestateui.ViewingItemData
import com.oblera.nmp.realestateui.timePeriod
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import java.util.Date
import kotlinx.datetime.toJavaInstant
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.composemodifier.thenIfComposable

/**
 * Every navigation and link action here needs the Fragment to be attached, because it calls
 * requireContext or findNavController.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class RealEstateFrontpageFragment : Fragment() {

    /**
     * Scoped to this Fragment by Koin, so the view model and its loaded tab data outlive
     * recompositions and configuration changes of the ComposeView.
     */
    private val viewModel by viewModel<RealEstateFrontpageViewModel>()

    /**
     * Used here only to open external links, so each web destination on this page goes through
     * openExternalLink.
     */
    private val auth: Auth by inject()

    /**
     * Receives every click and tab event that this page tracks, mostly sent just before the
     * matching navigation.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by inject()

    /**
     * Root composable: collects the view-model state, then stacks the toolbar above the tab
     * content and overlays the snackbar host on that content.
     */
    @Composable
    private fun Screen() {
        // Both tab states start as Loading until their flows emit, so each tab first shows a
        // spinner and not an empty list.
        val saleState by viewModel.frontpageSaleState.collectAsStateWithLifecycle(initialValue = FrontpageState.Loading)
        val lettingState by viewModel.frontpageLettingState.collectAsStateWithLifecycle(initialValue = FrontpageLettingState.Loading)
        // These three flows are collected without an initial value, so they must be StateFlows
        // that already hold a current value.
        val isLoggedIn by viewModel.isLoggedIn.collectAsStateWithLifecycle()
        val isSaleRefreshing by viewModel.isSaleRefreshing.collectAsStateWithLifecycle()
        val isLettingRefreshing by viewModel.isLettingRefreshing.collectAsStateWithLifecycle()
        // Binds the favorite snackbar handler to the view model's host state, so messages shown
        // from nested composables appear in the host below.
        val handler = rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)

        // Only the navigation-bar inset is applied here; the toolbar applies the status-bar inset
        // itself, so content is not padded twice at the top.
        Box(
            modifier = Modifier
                .navigationBarsPadding()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default)
            ) {
                // The filter button opens a homes search with no parameters, and the map button
                // opens the draw-on-map destination; each sends its tracking event before
                // navigating.
                Toolbar(
                    modifier = Modifier
                        .background(WarpTheme.colors.background.default)
                        .statusBarsPadding(),
                    onDrawOnMap = {
                        pulseTrackerHelper.track(RealEstateFrontpageTracking.clickDrawOnMap())
                        findNavController().navigate(RealEstateFrontpageGraphDirections.toDrawOnMap())
                    },
                    onSearch = {
                        pulseTrackerHelper.track(RealEstateFrontpageTracking.clickOnSearch())
                        goToSearch(emptyList(), SearchKey.SEARCH_ID_REALESTATE_HOMES)
                    }
                )

                // Composables inside this provider can read the handler through
                // LocalFavoriteSnackbarHandler without it being passed as a parameter.
                CompositionLocalProvider(LocalFavoriteSnackbarHandler provides handler) {
                    Box {
                        // The sale state goes in as state and the letting state as lettingState;
                        // this screen chooses which one to render from the selected tab.
                        RealEstateFrontpageScreen(
                            state = saleState,
                            isLoggedIn = isLoggedIn,
                            lettingState = lettingState,
                            onLogin = { SessionHelper.showLoginDialog(requireContext()) },
                            isSaleRefreshing = isSaleRefreshing,
                            isLettingRefreshing = isLettingRefreshing,
                        )

                        // Placed after the screen in the same Box so it draws on top of the
                        // content, pinned to the bottom center.
                        FinnSnackbarHost(
                            viewModel.snackbarHostState,
                            Modifier.align(Alignment.BottomCenter),
                        )
                    }
                }
            }
        }
    }

    /**
     * Top bar with a back action, the page title, and two icon buttons whose actions come from the
     * caller.
     */
    @Composable
    private fun Toolbar(
        modifier: Modifier,
        onDrawOnMap: () -> Unit,
        onSearch: () -> Unit
    ) {
        // zIndex 1 makes the toolbar draw above sibling content in the same parent, such as the
        // collapsing header scrolling beneath it.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .zIndex(1f)
        ) {
            RealEstateToolbar(
                {
                    // Back goes through the app navigator and not the Fragment's NavController, so
                    // it leaves this screen the same way other global screens do.
                    val context = requireContext()
                    context.navigator.goBack(context)
                },
                stringResource(R.string.realestate_frontpage_title)
            ) {
                Row(
                    modifier = Modifier
                ) {
                    // Both icons pass a null contentDescription, so screen readers announce only
                    // the button role.
                    IconButton(onClick = onSearch) {
                        Icon(
                            painter = painterResource(no.fenrivex.dna.R.drawable.ic_filter),
                            contentDescription = null
                        )
                    }
                    IconButton(onClick = onDrawOnMap) {
                        Icon(
                            painter = painterResource(R.drawable.ic_draw_map),
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }

    /**
     * Renders the letting tab from FrontpageLettingState: a retry state on Error, a centered
     * spinner on Loading, and pull-to-refresh content on Success.
     */
    @Composable
    private fun ForRentScreenWrapper(
        state: FrontpageLettingState,
        isLoggedIn: Boolean,
        onLogin: () -> Unit,
        onRefresh: () -> Unit,
        isRefreshing: Boolean,
        onRecommendationInfo: () -> Unit,
        onActionSheet: (ActionSheetState) -> Unit,
        scrollState: ScrollState,
    ) {
        // The when has no else branch, so every FrontpageLettingState variant must be listed here.
        when (state) {
            is FrontpageLettingState.Error -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Retry calls fetchLetting directly; the error text and code come from
                // getErrorDescriptionWithCode on the failure.
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.LoadFailed,
                    description = requireContext().getErrorDescriptionWithCode(state.error),
                    onRetry = viewModel::fetchLetting)
            }

            is FrontpageLettingState.Loading -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = WarpTheme.colors.background.primary,
                    )
                }
            }

            is FrontpageLettingState.Success -> PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = onRefresh,
                modifier = Modifier
            ) {
                // The scroll state comes from the parent, so it lasts while the tab is not shown
                // and a return to the tab keeps its position.
                Column(
                    modifier = Modifier.verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The two ::goToSearch references resolve to different overloads, chosen by
                    // the function types ForLettingScreen expects at those argument positions; the
                    // arguments are positional, so their order must match that signature.
                    ForLettingScreen(
                        state,
                        isLoggedIn,
                        onLogin,
                        ::goToSearch,
                        ::goToSearch,
                        ::goToObjectPage,
                        ::goToSavedSearches,
                        viewModel::loadMoreSavedSearchesForLetting,
                        viewModel::loadMoreHistoryLetting,
                        viewModel::loadMoreRecommendationsForRent,
                        { tip ->
                            when (tip) {
                                // Selling tips have no action on the letting tab
                                RealEstateTipType.SELL -> {}
                                // On this tab only the QASA tip does anything: it tracks and opens
                                // its external page through openQasaLink.
                                RealEstateTipType.QASA -> openQasaLink()
                            }
                        },
                        onActionSheet,
                        onRecommendationInfo,
                    )
                }
            }
        }
    }

    /**
     * Sale-tab counterpart of ForRentScreenWrapper, with the same three-way split on
     * FrontpageState, plus tool and tip handlers that only the sale content uses.
     */
    @Composable
    private fun ForSaleScreenWrapper(
        state: FrontpageState,
        isLoggedIn: Boolean,
        isRefreshing: Boolean,
        onRefresh: () -> Unit,
        onLogin: () -> Unit,
        onRecommendationInfo: () -> Unit,
        onActionSheet: (ActionSheetState) -> Unit,
        scrollState: ScrollState,
    ) {
        // Error retry calls fetchSale; Loading shows the centered spinner; Success shows
        // scrollable content inside pull-to-refresh.
        when (state) {
            is FrontpageState.Error -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Retry reloads the sale data only; the letting tab keeps its own state and retry.
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.LoadFailed,
                    description = requireContext().getErrorDescriptionWithCode(state.error),
                    onRetry = viewModel::fetchSale)
            }

            is FrontpageState.Loading -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = WarpTheme.colors.background.primary,
                    )
                }
            }

            is FrontpageState.Success -> PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = onRefresh,
                modifier = Modifier
            ) {
                // Scrolling is applied to this Column inside PullToRefreshBox, so a pull at the
                // top of the list triggers refresh.
                Column(
                    modifier = Modifier.verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The arguments are positional: page, search, favorites and saved-searches
                    // navigation, then the four load-more calls, then the tool and tip handlers,
                    // login, recommendation info and the action sheet, in the order ForSaleScreen
                    // declares.
                    ForSaleScreen(
                        state,
                        isLoggedIn,
                        ::goToObjectPage,
                        ::goToSearch,
                        ::goToFavorites,
                        ::goToSavedSearches,
                        viewModel::loadMoreSavedSearchesForSale,
                        viewModel::loadMoreHistorySale,
                        viewModel::loadMorePopularAds,
                        viewModel::loadMoreRecommendationsForSale,
                        { type ->
                            when (type) {
                                // Each tool type sends its own tracking event first, then opens a
                                // fixed external page or, for DRAW_IN_MAP, the in-app map
                                // destination.
                                RealEstateToolType.SOLD_MAP -> {
                                    pulseTrackerHelper.track(RealEstateFrontpageTracking.clickSoldMap())
                                    // The sold map opens as a fixed external link with its map
                                    // position and zoom set in the query string.
                                    auth.openExternalLink(
                                        requireContext(),
                                        "https://www.marketplace.example/map/realestate/sold?lat=60.10840&lon=10.11502&results=true&zoom=6"
                                    )
                                }

                                // ME_VALUE is tracked as a pristips click and opens the matching
                                // fixed external page.
                                RealEstateToolType.ME_VALUE -> {
                                    pulseTrackerHelper.track(RealEstateFrontpageTracking.clickPristips())
                                    auth.openExternalLink(
                                        requireContext(),
                                        "https://www.marketplace.example/eiendom/pristips"
                                    )
                                }

                                RealEstateToolType.MARKET -> {
                                    pulseTrackerHelper.track(RealEstateFrontpageTracking.clickMarket())
                                    auth.openExternalLink(
                                        requireContext(),
                                        "https://www.marketplace.example/realestate/boligmarkedet/"
                                    )
                                }

                                // Same destination and tracking event as the toolbar's draw-on-map
                                // button.
                                RealEstateToolType.DRAW_IN_MAP -> {
                                    pulseTrackerHelper.track(RealEstateFrontpageTracking.clickDrawOnMap())
                                    findNavController().navigate(
                                        RealEstateFrontpageGraphDirections.toDrawOnMap()
                                    )
                                }
                            }
                        },
                        { tip ->
                            when (tip) {
                                // On the sale tab, SELL opens the in-app compare-packages screen,
                                // while QASA opens the same external page as on the letting tab.
                                RealEstateTipType.SELL -> goToComparePackages()
                                RealEstateTipType.QASA -> openQasaLink()
                            }
                        },
                        onLogin,
                        onRecommendationInfo,
                        onActionSheet,
                    )
                }
            }
        }
    }


    /**
     * Owns the tab selection, the per-tab scroll positions and the viewing action sheet, and
     * chooses which wrapper to render below the collapsing tab header.
     */
    @Composable
    private fun RealEstateFrontpageScreen(
        state: FrontpageState,
        isLoggedIn: Boolean,
        lettingState: FrontpageLettingState,
        onLogin: () -> Unit,
        isSaleRefreshing: Boolean,
        isLettingRefreshing: Boolean,
    ) {
        // Saved through rememberSaveable, so the selected tab index (0 sale, 1 letting) survives
        // configuration changes and process recreation.
        val selectedTab = rememberSaveable { mutableIntStateOf(0) }
        // Separate scroll states per tab keep each tab's scroll position apart; one shared state
        // would carry the sale offset over to the letting list.
        val scrollStateSale = rememberScrollState()
        val scrollStateLetting = rememberScrollState()

        // Runs on first composition and again each time the tab index changes: it tracks the tab
        // and starts that tab's fetch, so opening the page fetches sale data and the letting data
        // is first fetched when tab 1 is chosen.
        LaunchedEffect(selectedTab.intValue) {
            pulseTrackerHelper.track(RealEstateFrontpageTracking.tab(selectedTab.intValue))
            // Only indexes 0 and 1 start a fetch; any other index is tracked and loads nothing.
            if (selectedTab.intValue == 0) {
                viewModel.fetchSale()
            } else if (selectedTab.intValue == 1) {
                viewModel.fetchLetting()
            }
        }

        // The first lambda is the header, the tab row; the second is the body shown beneath it.
        CollapsingHeader({
            val tabs = persistentListOf(
                stringResource(R.string.realestate_frontpage_tab_for_sale),
                stringResource(R.string.realestate_frontpage_tab_for_rent)
            )

            // The indicator follows selectedTab through tabIndicatorOffset, and the empty divider
            // removes the default line under the tabs.
            SecondaryTabRow(
                selectedTabIndex = selectedTab.intValue,
                modifier = Modifier,
                containerColor = WarpTheme.colors.background.default,
                contentColor = WarpTheme.colors.text.default,
                indicator = {
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(selectedTab.intValue),
                        height = WarpTheme.dimensions.borderWidth2,
                        color = WarpTheme.colors.icon.default
                    )
                },
                divider = {}
            ) {
                // Tab order follows this list, so index 0 must stay the for-sale label to match
                // the fetch and render branches keyed on 0 and 1.
                tabs.forEachIndexed { index, tab ->
                    val selected = selectedTab.intValue == index

                    // A tap only writes the index; the LaunchedEffect above then does the tracking
                    // and fetching.
                    Tab(
                        selected = selected,
                        onClick = { selectedTab.intValue = index },
                        modifier = Modifier,
                        text = {
                            WarpText(text = tab, modifier = Modifier, style = WarpTextStyle.BodyStrong)
                        }
                    )
                }
            }
        }) {
            Column {
                // Held here, above both wrappers, so either tab can open the sheet by setting
                // Show, and dismissing it sets Hide again.
                var actionSheetState by remember { mutableStateOf<ActionSheetState>(ActionSheetState.Hide) }
                // skipPartiallyExpanded makes the sheet open fully with no half-expanded stop.
                val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

                // The sheet is composed on every pass but renders nothing unless actionSheetState
                // is Show.
                ViewingBottomSheet(
                    actionSheetState,
                    sheetState,
                    { actionSheetState = ActionSheetState.Hide },
                    ::addViewingToCalendar,
                    ::viewingRegistration
                )

                // Picks the scroll state for the tab being shown; any index other than 0 gets the
                // letting state.
                val scrollstate = if (selectedTab.intValue == 0) {
                    scrollStateSale
                } else {
                    scrollStateLetting
                }

                // No branch matches an index other than 0 or 1, and then no tab content is drawn.
                when (selectedTab.intValue) {
                    0 -> ForSaleScreenWrapper(
                        state = state,
                        isLoggedIn = isLoggedIn,
                        isRefreshing = isSaleRefreshing,
                        onRefresh = viewModel::refreshSale,
                        onLogin = onLogin,
                        onRecommendationInfo = ::goToRecommendationInfo,
                        onActionSheet = { actionSheetState = it },
                        scrollState = scrollstate
                    )

                    1 -> ForRentScreenWrapper(
                        state = lettingState,
                        isLoggedIn = isLoggedIn,
                        onLogin = onLogin,
                        onRefresh = viewModel::refreshLetting,
                        isRefreshing = isLettingRefreshing,
                        onRecommendationInfo = ::goToRecommendationInfo,
                        onActionSheet = { actionSheetState = it },
                        scrollState = scrollstate
                    )
                }
            }
        }
    }

    /**
     * The Fragment's whole view is one ComposeView, themed with NMPTheme, and the UI comes
     * entirely from Screen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = requireContext().let { context ->
        ComposeView(context).apply {
            setContent {
                NMPTheme { Screen() }
            }
        }
    }

    /**
     * Navigates through a deeplink built by the recommendation-info fragment, used from both tabs.
     */
    fun goToRecommendationInfo() {
        findNavController().navigate(RealEstateRecommendationInfoFragment.createDeeplink())
    }

    /**
     * Sends a click event for the list the ad was opened from, then opens the ad's object page
     * through the global navigator.
     */
    fun goToObjectPage(adId: Long, type: FrontpageListType) {
        // The when is an expression without else, so each FrontpageListType value needs a branch
        // here; for example HISTORY_LETTING with adId 42 sends clickRecentlyViewedLetting for ad
        // 42.
        val event = when (type) {
            FrontpageListType.FAVORITES_SALE -> RealEstateFrontpageTracking.clickFavoriteSale(adId = adId)
            FrontpageListType.FAVORITES_LETTING -> RealEstateFrontpageTracking.clickFavoriteLetting(adId = adId)
            FrontpageListType.SAVED_SEARCHES_SALE -> RealEstateFrontpageTracking.clickSavedSearchSale(adId = adId)
            FrontpageListType.SAVED_SEARCHES_LETTING -> RealEstateFrontpageTracking.clickSavedSearchLetting(adId = adId)
            FrontpageListType.HISTORY_SALE -> RealEstateFrontpageTracking.clickRecentlyViewedSale(adId = adId)
            FrontpageListType.HISTORY_LETTING -> RealEstateFrontpageTracking.clickRecentlyViewedLetting(adId = adId)
            FrontpageListType.RECOMMENDATIONS_SALE -> RealEstateFrontpageTracking.clickRecommendationSale(adId = adId)
            FrontpageListType.RECOMMENDATIONS_LETTING -> RealEstateFrontpageTracking.clickRecommendationLetting(adId = adId)
            FrontpageListType.POPULAR_SALE -> RealEstateFrontpageTracking.clickPopularSale(adId = adId)
        }
        pulseTrackerHelper.track(event)
        // The object page is opened with navigator.set on GlobalScreens, not through this graph's
        // NavController.
        val context = requireContext()
        context.navigator.set(context, GlobalScreens.ObjectPage(adId))
    }

    fun goToFavorites() {
        findNavController().goToFavorites()
    }

    fun goToSavedSearches() {
        findNavController().goToSavedSearches()
    }

    /**
     * Handles a sub-vertical tile: leisure letting goes to an external page, and every other key
     * opens the in-app search with empty parameters and the filter shown.
     */
    fun goToSearch(subVertical: SubVerticalUI) {
        // Tracking happens before the branch, so both the external and in-app paths are counted.
        pulseTrackerHelper.track(RealEstateFrontpageTracking.subVertical(subVertical = subVertical.searchKey))
        // Two SearchKey types are in use here: the one from the client package on SubVerticalUI,
        // and the commons SearchKey the search destination takes.
        if (subVertical.searchKey == com.oblera.nmp.realestateclient.SearchKey.SEARCH_ID_REALESTATE_LEISURE_LETTING) {
            auth.openExternalLink(
                requireContext(),
                "https://www.marketplace.example/reise/feriehus-hytteutleie/"
            )
        } else subVertical
            .searchKey
            .name
            .toSearchKey()
            ?.let { searchKey ->
                findNavController().navigate(
                    RealEstateFrontpageGraphDirections.toSearch(
                        searchKey = searchKey,
                        searchParams = SearchParams(paramMap = emptyMap()),
                        hintState = SearchHintState.VISIBLE,
                        showFilter = true
                    )
                )
            }
    }

    /**
     * Reached only from the SELL tip on the sale tab.
     */
    private fun goToComparePackages() {
        findNavController().navigate(RealEstateFrontpageGraphDirections.toComparePackages())
    }

    /**
     * Builds a multi-value parameter map from strings of the form key=value and opens the search
     * for the given key with the filter shown.
     */
    private fun goToSearch(
        params: List<String>,
        searchKey: SearchKey
    ) {
        // Repeated keys gather into one list, so ["a=1", "a=2", "b=3"] becomes {a=[1, 2], b=[3]};
        // the toolbar passes an empty list, which gives an empty map.
        val paramMap = mutableMapOf<String, MutableList<String>>()
        params.forEach {
            // Each entry needs at least one "="; only the first two pieces are read, so the text
            // after a second "=" is dropped, as "a=1=2" gives key a and value 1.
            val split = it.split("=")
            val key = split[0]
            val value = split[1]
            paramMap.getOrPut(key) { mutableListOf() }.add(value)
        }

        findNavController().navigate(
            RealEstateFrontpageGraphDirections.toSearch(
                searchKey = searchKey,
                searchParams = SearchParams(paramMap = paramMap),
                hintState = SearchHintState.VISIBLE,
                showFilter = true
            )
        )
    }

    /**
     * Opens the lettings search pre-filtered by one filter item, tracked as a letting-month click;
     * showFilter comes from the caller.
     */
    private fun goToSearch(
        filterItemUI: FilterItemUI,
        showFilter: Boolean
    ) {
        // The tracked value is the filter item's value, the same string that is passed as that
        // filter's only search value.
        pulseTrackerHelper.track(RealEstateFrontpageTracking.clickLettingMonth(value = filterItemUI.value))
        findNavController().navigate(
            RealEstateFrontpageGraphDirections.toSearch(
                searchKey = SearchKey.SEARCH_ID_REALESTATE_LETTINGS,
                searchParams = SearchParams(paramMap = mapOf(filterItemUI.name to listOf(filterItemUI.value))),
                hintState = SearchHintState.VISIBLE,
                showFilter = showFilter
            )
        )
    }

    /**
     * Shared by the sale and letting tip handlers, so the QASA tip sends the same event and opens
     * the same page on both tabs.
     */
    private fun openQasaLink() {
        pulseTrackerHelper.track(RealEstateFrontpageTracking.clickMoreAboutQasa())
        auth.openExternalLink(
            requireContext(),
            "https://www.marketplace.example/realestate/lettings/qasa/"
        )
    }

    /**
     * Called from the viewing sheet: it tracks the tap, then creates a calendar event from the
     * viewing's label and time range.
     */
    fun addViewingToCalendar(viewing: AdViewingItemUI) {
        pulseTrackerHelper.track(
            RealEstateFrontpageTracking.clickFavoriteAddViewingToCalendarForSale(
                adId = viewing.adId
            )
        )
        // The label is used as both title and description, and the location is the web server base
        // with the ad id appended.
        requireContext().createCalendarEvent(
            title = viewing.label,
            description = viewing.label,
            beginTime = viewing.viewing.from,
            endTime = viewing.viewing.to,
            location = AppEnvironment.webServer + viewing.adId
        )
    }

    /**
     * Called from the sheet's registration button with the viewing link and the ad id; the id is
     * used only for tracking, and the link is opened as given.
     */
    fun viewingRegistration(
        url: String,
        adId: Long
    ) {
        pulseTrackerHelper.track(RealEstateFrontpageTracking.clickViewingRegistration(adId = adId))
        auth.openExternalLink(
            requireContext(),
            url
        )
    }
}

/**
 * Modal sheet listing an ad's viewings, with an add-to-calendar action on each item and an
 * optional registration button; it shows only for the Show state.
 */
@Composable
private fun ViewingBottomSheet(
    state: ActionSheetState,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onViewingClick: (AdViewingItemUI) -> Unit,
    onRegisterClick: (String, Long) -> Unit,
) {
    // The smart cast to Show is what gives access to address, viewings and adId below.
    if (state is ActionSheetState.Show) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.text.default,
            dragHandle = { BottomSheetDefaults.DragHandle() },
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(WarpTheme.colors.background.default)
                        .padding(horizontal = WarpTheme.dimensions.space25)
                        .safeDrawingPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The address header is left out when address is null.
                state.address?.let {
                    WarpText(
                        text = it,
                        modifier =
                            Modifier
                                .padding(top = WarpTheme.dimensions.space25),
                        style = WarpTextStyle.Title3,
                    )
                }
                // The viewing heading appears only when there is at least one viewing, while the
                // registration button below can still show without it.
                if (state.viewings.viewings.isNotEmpty()) {
                    WarpText(
                        text = stringResource(R.string.realestate_frontpage_viewing),
                        modifier =
                            Modifier
                                .padding(
                                    top = WarpTheme.dimensions.space2,
                                    bottom = WarpTheme.dimensions.space2,
                                ),
                        style = WarpTextStyle.BodyStrong,
                    )
                }
                // Every item after the first gets top spacing, so the first one sits right under
                // the heading.
                state.viewings.viewings.forEachIndexed { index, it ->
                    ViewingItem(
                        Modifier.thenIfComposable(index > 0) {
                            Modifier
                                .padding(
                                    top = WarpTheme.dimensions.space1,
                                )
                        },
                        viewingData =
                            remember {
                                // This display data is computed once inside remember and reused on
                                // later recompositions of this item.
                                val dateFormat =
                                    DateUtils.toDayName(Date.from(it.viewing.from.toJavaInstant()))
                                val fromDayOfMonth =
                                    DateUtils.toDayOfMonth(Date.from(it.viewing.from.toJavaInstant()))
                                val fromMonthOfYear =
                                    DateUtils.toMonthShortened(Date.from(it.viewing.from.toJavaInstant()))
                                // The time interval joins the start and end times of day through
                                // timePeriod, while day name, day of month and month all come from
                                // the start time.
                                val timeInterval =
                                    DateUtils.toTimeOfDay(
                                        Date.from(it.viewing.from.toJavaInstant()),
                                    ).timePeriod(
                                        DateUtils.toTimeOfDay(
                                            Date.from(it.viewing.to.toJavaInstant()),
                                        ),
                                    )
                                // The two trailing arguments are passed positionally as null.
                                ViewingItemData(
                                    dayOfMonth = fromDayOfMonth,
                                    monthOfYear = fromMonthOfYear,
                                    dayName = dateFormat,
                                    timeInterval = timeInterval,
                                    note = it.note,
                                    viewingStart = Date.from(it.viewing.from.toJavaInstant()),
                                    null,
                                    null,
                                )
                            },
                        addInCalendarLabel = stringResource(R.string.realestate_frontpage_add_in_calendar),
                        onClick =
                            remember(onViewingClick, it) {
                                { _ ->
                                    onViewingClick(it)
                                }
                            },
                        shouldDisplayAddInCalendar = true,
                    )
                }
                // The registration button appears only when the viewings carry a link.
                state.viewings.viewingLink?.let { url ->
                    WarpButton(
                        text = stringResource(R.string.realestate_frontpage_viewing_registration),
                        onClick =
                            remember(onRegisterClick, url, state) {
                                {
                                    // state is a remember key, so the lambda is rebuilt when the
                                    // sheet state changes and does not send an earlier ad's id.
                                    onRegisterClick(url, state.adId)
                                }
                            },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = WarpTheme.dimensions.space2,
                                    bottom = WarpTheme.dimensions.space2,
                                ),
                        style = WarpButtonStyle.Primary,
                    )
                }
            }
        }
    }
}
