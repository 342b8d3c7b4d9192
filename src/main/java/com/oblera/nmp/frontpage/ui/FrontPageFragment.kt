/*
 * Hosts the front page as a Compose screen and turns what the user does there into navigation,
 * tracking and view-model actions. The composable reads several view-model flows plus the splash
 * flag and hands them, with `handleUiEvent` as its callback, to `FrontPageContainerComposable`.
 * Each `UiEvent` can carry navigation, tracking and an action, and every part present is handled.
 * Navigation goes through the navigator from `getNavigator`: in-app screens, rebuilt tab
 * histories, deep links, or authenticated web links opened in an external app. Unrecognised or
 * empty deep links from content cards fall back to the web-link path.
 */
package com.oblera.nmp.frontpage.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridEventHandler
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.dna.R
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.navigation.StoryScreens
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A Fragment that also implements ScrollableFragment so the main menu can call `scrollToTop`, and
 * KoinComponent so the `by inject()` delegates below can resolve their dependencies from Koin.
 */
class FrontPageFragment : Fragment(), ScrollableFragment, KoinComponent {

    /**
     * Obtained through Koin's `viewModel()` delegate, so it is kept in the fragment's
     * ViewModelStore and outlives recreation of the view.
     */
    private val frontPageViewModel: FrontPageViewModel by viewModel()
    /**
     * The `inject()` delegates are lazy, so each dependency is resolved on first use rather than
     * at construction.
     */
    private val marketGridEventHandler: MarketGridEventHandler by inject()
    private val authHandler: Auth by inject()
    private val spidInfo: SpidInfo by inject()
    private val logger: NmpLogWrapper by inject()
    private val savedSearchesPreviewRepository: SavedSearchesPreviewRepository by inject()
    private val splashScreenShownStateHolder: SplashScreenShownStateHolder by inject()
    private val frontPageTracker: FrontPageTracker by inject()

    /**
     * Returns true only when the navigator reports that it recognised the URI. A null or empty
     * link, an unrecognised link, or any throwable returns false, so callers such as the market
     * grid handler and `navigateToDeepLinkOrFallBackToExternal` can choose a fallback.
     */
    internal fun tryNavigateToDeepLinkUri(deepLink: String?): Boolean {
        logger.d("Frontpage", "FrontPageFragment::tryNavigateToDeepLinkUri::deepLink = $deepLink")
        // An empty string is treated the same as null: it logs an error and no navigation is
        // tried.
        return if (deepLink.isNullOrEmpty()) {
            logger.e(this, Exception("tryNavigateToDeepLinkUri::Missing Link"))
            false
        } else {
            // `requireContext` throws when the fragment is not attached, and the catch below turns
            // that into a logged false.
            try {
                val context = requireContext()
                val deepLinkUri = Uri.parse(deepLink)
                val deeplinkFound = getNavigator(context).withUri(context, deepLinkUri, false)
                if (!deeplinkFound) logger.e(
                    context,
                    Exception("FrontPageFragment::tryNavigateToDeepLinkUri::deeplink not recognised: $deepLink")
                )
                // The navigator's own result is returned even after the error log, so an unknown
                // link gives false and no exception.
                deeplinkFound
            } catch (throwable: Throwable) {
                logger.e(
                    this,
                    Exception("FrontPageFragment::tryNavigateToDeepLinkUri:: ${throwable.message}")
                )
                false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is a ComposeView, so the whole layout comes from the composition set below.
        return ComposeView(requireContext()).apply {
            setContent {
                // Computed from the host activity inside the composition, so it is recomputed when
                // the window size changes. A Compact height class sets `isHeightCompact` to true
                // for the container.
                val windowSizeClass = calculateWindowSizeClass(requireActivity())
                val isHeightCompact =
                    windowSizeClass.heightSizeClass == WindowHeightSizeClass.Compact
                NMPTheme {
                    // `collectAsStateWithLifecycle` collects only while the lifecycle is at least
                    // STARTED, so these flows are not read while the screen is in the background.
                    val frontPageViewState = frontPageViewModel.frontPageViewState.collectAsStateWithLifecycle()
                    val componentStates = frontPageViewModel.componentStates.collectAsStateWithLifecycle()
                    val showLoginButtonState = frontPageViewModel.showLoginButtonState.collectAsStateWithLifecycle()
                    val isSplashShownState = splashScreenShownStateHolder.isShown.collectAsStateWithLifecycle()
                    val bannersPoolState = frontPageViewModel.bannersPoolState.collectAsStateWithLifecycle()
                    val scrollToTopTrigger = frontPageViewModel.scrollToTopTrigger.collectAsStateWithLifecycle()
                    val isLoading = frontPageViewModel.isLoading().collectAsStateWithLifecycle()

                    // The same value, login-button flag AND NOT splash-shown, goes to two
                    // parameters. For example, with the login flag true and the splash still
                    // shown, both receive false, so the login button stays hidden until the splash
                    // is gone.
                    FrontPageContainerComposable(
                        frontPageViewState.value,
                        componentStates.value,
                        frontPageViewModel.snackbarHostState,
                        showLoginButtonState.value && !isSplashShownState.value,
                        ::handleUiEvent,
                        bannersPoolState.value,
                        scrollToTopTrigger.value,
                        frontPageViewModel,
                        frontPageViewModel::onLastVisibleItemChanged,
                        frontPageViewModel::saveScrollState,
                        showLoginButtonState.value && !isSplashShownState.value,
                        isHeightCompact,
                    )
                }
            }
        }
    }

    /**
     * Called from the main menu: the scroll goes to the top and the saved position is reset.
     */
    override fun scrollToTop() {
        frontPageViewModel.scrollToTop(resetSavedPosition = true)
    }

    /**
     * The parts of one event are independent, and each non-null part runs in this order:
     * navigation first, then tracking, then the view-model action. One click can therefore both
     * navigate and be tracked.
     */
    internal fun handleUiEvent(uiEvent: UiEvent) {
        uiEvent.navigation?.let { navigationEvent ->
            handleNavigationEvent(navigationEvent)
        }
        uiEvent.tracking?.let { trackingEvent ->
            frontPageTracker.handleTrackingEvent(trackingEvent)
        }
        uiEvent.action?.let { actionEvent ->
            frontPageViewModel.handleAction(actionEvent)
        }
    }

    /**
     * Maps each navigation case to one of the helpers below. Most cases open an in-app screen, and
     * link-based cases open an authenticated external URL.
     */
    private fun handleNavigationEvent(navigationEvent: FrontPageNavigation) {
        when (navigationEvent) {
            is FrontPageNavigation.GlobalSearchClicked -> navigateToScreen(navigationEvent.screen)
            is FrontPageNavigation.MarketClicked -> handleMarketClicked(navigationEvent.market)
            is FrontPageNavigation.ContentCardClicked -> navigateToDeepLinkOrFallBackToExternal(navigationEvent.link)

            is FrontPageNavigation.RecommerceTransactionFeedClicked -> setNewHistoryAndNavigateToLastScreen(
                navigationEvent.targetMainMenuTab,
                navigationEvent.newScreensHistory
            )

            is FrontPageNavigation.MobilityTransactionFeedClicked -> navigationEvent.screen?.let {
                // `navigateToScreen` returns Unit and never null, so the elvis branch runs only
                // when the event has no screen. In that case the redirect URL is opened
                // externally.
                navigateToScreen(
                    it
                )
            } ?: navigateToAuthExternalLink(navigationEvent.redirectUrl)

            is FrontPageNavigation.SavedSearchesHeaderClicked -> navigateToScreen(navigationEvent.screen)
            is FrontPageNavigation.IndividualSavedSearchClicked -> navigateToSavedSearch(navigationEvent.position)
            is FrontPageNavigation.NavigateToScreen -> navigateToScreen(navigationEvent.screen)
            is FrontPageNavigation.AuthNavToUrl -> navigateToAuthExternalLink(navigationEvent.url)

            is FrontPageNavigation.ClassifiedClicked -> navigateToScreen(GlobalScreens.ObjectPage(adId = navigationEvent.recommendationClassified.adId))
            is FrontPageNavigation.CrossBrandClicked -> navigateToAuthExternalLink(navigationEvent.crossbrand.urlTarget)
            is FrontPageNavigation.CmsClicked -> navigateToAuthExternalLink(navigationEvent.cms.urlTarget)
        }
    }

    /**
     * In the search lambda, the handler's special-sort flag becomes `filterAutoShow` on the search
     * list screen.
     */
    private fun handleMarketClicked(market: Market) {
        logger.dLocalOnly("Frontpage", "FrontPageFragment::handleMarketClicked::market = $market")
        // Market clicks are resolved by the grid event handler. This fragment only supplies the
        // three outcomes: an authenticated web link, a search list, or an app deep link.
        marketGridEventHandler.marketClicked(
            market = market,
            navigateToAuthExternalLink = ::navigateToAuthExternalLink,
            navigateToSearchScreenWithSearchKey = { params, searchKey, isSpecialSort ->
                navigateToScreen(
                    GlobalScreens.SearchList(
                        params,
                        searchKey,
                        filterAutoShow = isSpecialSort
                    )
                )
            },
            tryNavigateToDeepLinkUri = ::tryNavigateToDeepLinkUri,
        )
    }

    /**
     * A null or empty URL is only logged. Otherwise the URL is authenticated and opened with
     * ACTION_VIEW inside a coroutine on `lifecycleScope`, which is cancelled when the fragment is
     * destroyed.
     */
    internal fun navigateToAuthExternalLink(url: String?) {
        logger.dLocalOnly(
            "Frontpage",
            "FrontPageFragment::navigateToAuthExternalLink::url = $url"
        )
        if (url.isNullOrEmpty()) {
            logger.e(this, Exception("FrontPageFragment::navigateToAuthExternalLink::no URL provided"))
        } else {
            lifecycleScope.launch {
                val urlWithAuth: String = authHandler.getAuthenticatedUrl(url)
                // Only the activity start is guarded here. When no installed app can handle the
                // intent, the error is logged and the user sees a long toast saying no browser is
                // installed.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlWithAuth)))
                } catch (throwable: Throwable) {
                    logger.e(
                        "FrontPageFragment",
                        Exception("No app found to handle URL: $urlWithAuth", throwable)
                    )
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.no_browser_installed),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Opens the stories screen with the full raw saved-search list. `position` is used as the
     * starting index, so the user can move through the other saved searches from there.
     */
    private fun navigateToSavedSearch(position: Int) {
        logger.dLocalOnly(
            "Frontpage",
            "FrontPageFragment::navigateToSavedSearch::position = $position"
        )
        // The window is read before navigating, so the status bar colour and system UI visibility
        // passed on as the original values are those of the front page.
        val window = requireActivity().window
        try {
            val context = requireContext()
            getNavigator(context).set(
                context,
                StoryScreens.Story(
                    userId = spidInfo.getFinnUserId(),
                    searches = savedSearchesPreviewRepository.rawSavedSearchesList,
                    index = position,
                    navigationType = StoriesNavigationType.FRONTPAGE,
                    originalStatusBarColor = window.statusBarColor,
                    originalSystemUiVisibility = window.decorView.systemUiVisibility,
                )
            )
        } catch (throwable: Throwable) {
            // Any throwable from building the Story screen or from the navigator ends up here and
            // is logged with this message.
            logger.e(this, Exception("navigateToSavedSearch::Missing Context"))
        }
    }

    /**
     * Tries the link as an in-app deep link first. For example, a link the navigator does not
     * recognise returns false and is then opened as an authenticated external URL. A null link is
     * logged by both steps and opens nothing.
     */
    private fun navigateToDeepLinkOrFallBackToExternal(deepLink: String?) {
        logger.dLocalOnly(
            "Frontpage",
            "FrontPageFragment::navigateToDeepLinkOrFallBackToExternal::deepLink = $deepLink"
        )
        if (tryNavigateToDeepLinkUri(deepLink).not()) {
            logger.e(
                this,
                Exception("navigateToDeepLinkOrFallBackToExternal::deeplink not recognised, falling back to browser: $deepLink")
            )
            navigateToAuthExternalLink(deepLink)
        }
    }

    /**
     * Any failure, including a detached fragment, is logged and the navigation is dropped.
     */
    private fun navigateToScreen(screen: GlobalScreens) {
        logger.dLocalOnly("Frontpage", "FrontPageFragment::navigateToScreen::screen = $screen")
        try {
            val context = requireContext()
            getNavigator(context).set(context, screen)
        } catch (throwable: Throwable) {
            logger.e(this, Exception("navigateToScreen::Missing Context"))
        }
    }

    /**
     * Passes the target tab and the complete list of destinations to the navigator's `setHistory`
     * in one call; failures are logged and ignored.
     */
    private fun setNewHistoryAndNavigateToLastScreen(
        targetMainMenuTab: TabKey,
        newScreensHistory: List<NavigationDestination>
    ) {
        logger.dLocalOnly(
            "Frontpage",
            "FrontPageFragment::setNewHistoryAndNavigateToLastScreen::targetMainMenuTab = $targetMainMenuTab, newScreensHistory> $newScreensHistory"
        )
        try {
            val context = requireContext()
            getNavigator(context).setHistory(context, targetMainMenuTab, newScreensHistory)
        } catch (throwable: Throwable) {
            logger.e(this, Exception("setNewHistoryAndNavigateToLastScreen::Missing Context"))
        }
    }
}
