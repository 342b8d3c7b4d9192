/*
 * Handles a tap on a market tile by recording the click and then choosing where to navigate from
 * the market's destination. Navigation itself is done by the caller's lambdas; this class only
 * decides which one to call and with what arguments. When the destination has a priority list,
 * each action is tried in order until one succeeds. With no priority list, it falls back to the
 * web URL. Failures are passed to the logger as exception objects rather than thrown, so a click
 * never crashes the caller.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestinationAction
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketSearchTarget

import no.fenrivex.android.track.braze.BrazeEventTracker
import com.oblera.nmp.frontpage.domain.datainterfaces.SearchScreenShowFiltersDecider
import no.fenrivex.searchutils.toSearchKey
import no.ralrizo.search.commons.SearchKey

internal class MarketGridEventHandler(
    private val brazeEventTracker: BrazeEventTracker,
    private val marketGridTracker: MarketGridTracker,
    private val searchScreenShowFiltersDecider: SearchScreenShowFiltersDecider,
    private val logger: NmpLogWrapper,
) {
    fun marketClicked(
        market: Market,
        navigateToAuthExternalLink: (String) -> Unit,
        navigateToSearchScreenWithSearchKey: (Map<String, List<String>>, SearchKey, Boolean) -> Unit,
        tryNavigateToDeepLinkUri: (String) -> Boolean,
    ) {
        logger.dLocalOnly("Frontpage", "MarketGridEventHandler::marketClicked::market id = ${market.id}")

        // Tracking runs before any destination check, so a click is counted even when no
        // navigation can happen.
        trackClick(market)

        val priority = market.destination.priority

        // A null or empty priority list leaves the web URL as the only fallback. If that is also
        // null or blank, nothing is opened and only an error is logged.
        if (priority.isNullOrEmpty()) {
            val web = market.destination.webUrl
            if (web.isNullOrBlank()) {
                logger.e("MarketGridEventHandler", Exception("marketClicked::no priority specified but no URL provided to default to for $market"))
            } else {
                navigateToAuthExternalLink(web)
            }
        } else {
            loopOnPrioritisedActions(
                priority = priority,
                destination = market.destination,
                navigateToAuthExternalLink = navigateToAuthExternalLink,
                navigateToSearchScreenWithSearchKey = navigateToSearchScreenWithSearchKey,
                tryNavigateToDeepLinkUri = tryNavigateToDeepLinkUri,
            )
        }
    }

    private fun trackClick(market: Market) {
        // The Braze event is sent on every click. The grid tracker call depends on the market
        // carrying tracking data, and a missing payload is only logged.
        brazeEventTracker.clickOnVertical(market.id)
        val tracking = market.tracking

        if (tracking != null) {
            marketGridTracker.trackClickMarketGrid(marketTracking = tracking)
        } else {
            logger.e("MarketGridEventHandler", Exception("marketClicked::No tracking data for market: ${market.id}"))
        }
    }

    private fun loopOnPrioritisedActions(
        priority: List<MarketDestinationAction>,
        destination: MarketDestination,
        navigateToAuthExternalLink: (String) -> Unit,
        navigateToSearchScreenWithSearchKey: (Map<String, List<String>>, SearchKey, Boolean) -> Unit,
        tryNavigateToDeepLinkUri: (String) -> Boolean,
    ) {
        // forEach cannot break, so this flag turns the remaining iterations into no-ops once an
        // action succeeds. Example: with priority [NATIVE, WEB], a deep link that the caller
        // reports as failed returns false, so WEB is tried next; a non-blank URL is then opened
        // and the flag becomes true.
        var actionHandled = false
        priority.forEach { action ->
            if (actionHandled) {
                return@forEach
            }

            actionHandled = tryHandleDestinationAction(
                action = action,
                destination = destination,
                navigateToAuthExternalLink = navigateToAuthExternalLink,
                navigateToSearchScreenWithSearchKey = navigateToSearchScreenWithSearchKey,
                tryNavigateToDeepLinkUri = tryNavigateToDeepLinkUri,
            )
        }
        // The flag is still false here only when every listed action returned false, and then the
        // click ends with no navigation at all.
        if (actionHandled.not()) {
            logger.e(this, Exception("marketClicked::loopOnPrioritisedActions::all navigation actions failed"))
        }
    }

    @Suppress("ReturnCount")
    private fun tryHandleDestinationAction(
        action: MarketDestinationAction,
        destination: MarketDestination,
        navigateToAuthExternalLink: (String) -> Unit,
        navigateToSearchScreenWithSearchKey: (Map<String, List<String>>, SearchKey, Boolean) -> Unit,
        tryNavigateToDeepLinkUri: (String) -> Boolean,
    ): Boolean {
        // Each branch delegates to a helper that reports success as a Boolean, which lets the
        // caller's loop move on to the next action.
        return when (action) {
            MarketDestinationAction.SEARCH -> tryHandleSearchDestination(
                searchTarget = destination.searchTarget,
                navigateToSearchScreenWithSearchKey = navigateToSearchScreenWithSearchKey,
            )
            MarketDestinationAction.WEB -> tryHandleWebDestination(
                url = destination.webUrl,
                navigateToAuthExternalLink = navigateToAuthExternalLink,
            )
            MarketDestinationAction.NATIVE -> tryHandleNativeDestination(
                deepLink = destination.deepLink,
                tryNavigateToDeepLinkUri = tryNavigateToDeepLinkUri,
            )
        }
    }

    private fun tryHandleSearchDestination(
        searchTarget: MarketSearchTarget?,
        navigateToSearchScreenWithSearchKey: (Map<String, List<String>>, SearchKey, Boolean) -> Unit,
    ): Boolean {
        // The key is null when the target is null, when its raw key is null, or when the
        // conversion gives null. Any of these makes this action fail so the next one can be tried.
        val searchKey = searchTarget?.searchKey?.toSearchKey()

        if (searchKey == null) {
            logger.e(this, Exception("marketClicked::tryHandleSearchDestination::no matching searchKey found for  ${searchTarget?.searchKey}"))
            return false
        }

        // Missing params become an empty map, so the search screen still opens with the key alone.
        val params = searchTarget?.searchParams
            ?: emptyMap()

        logger.dLocalOnly(
            "Frontpage",
            "MarketGridEventHandler::marketClicked::searchKey = $searchKey | params = $params",
        )

        // The third argument comes from the filters decider, using the same params and key that
        // are passed in the first two.
        navigateToSearchScreenWithSearchKey(
            params,
            searchKey,
            searchScreenShowFiltersDecider.automaticallyShowFiltersOnSearchPageDestination(params = params, searchKey = searchKey),
        )

        return true
    }

    private fun tryHandleWebDestination(
        url: String?,
        navigateToAuthExternalLink: (String) -> Unit,
    ): Boolean {
        logger.dLocalOnly("Frontpage", "MarketGridEventHandler::marketClicked::WEB navigation to: $url")

        // A null or blank URL counts as a failure rather than opening an empty link.
        return if (url.isNullOrBlank()) {
            logger.e(this, Exception("marketClicked::tryHandleWebDestination::no URL provided"))
            false
        } else {
            navigateToAuthExternalLink(url)
            true
        }
    }

    @Suppress("ReplaceCallWithBinaryOperator")
    private fun tryHandleNativeDestination(
        deepLink: String?,
        tryNavigateToDeepLinkUri: (String) -> Boolean,
    ): Boolean {
        logger.dLocalOnly("Frontpage", "MarketGridEventHandler::marketClicked::trying NATIVE navigation to: $deepLink")
        // When the link is present, the result is whatever the caller's navigation reports, so an
        // unresolvable link falls through to the next action. A null link returns false without
        // calling it.
        deepLink?.let {
            return tryNavigateToDeepLinkUri(deepLink)
        }

        return false
    }
}
