/*
 * Tap outcomes the front page emits, one data class per case, each carrying what navigation needs:
 * a GlobalScreens destination, a link, a list position or the tapped model itself.
 */
package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationClassified
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCms
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.TabKey

/** Where a tap on the front page leads; FrontPageFragment turns each case into navigation. */
sealed interface FrontPageNavigation {
    data class GlobalSearchClicked(val screen: GlobalScreens) : FrontPageNavigation
    data class MarketClicked(val market: Market) : FrontPageNavigation
    data class ContentCardClicked(val link: String?) : FrontPageNavigation
    /**
     * Carries a main-menu tab and the full screen history to set on it, instead of a single
     * destination.
     */
    data class RecommerceTransactionFeedClicked(
        val targetMainMenuTab: TabKey,
        val newScreensHistory: List<NavigationDestination>,
    ) : FrontPageNavigation
    /**
     * Both the screen and the redirect URL are nullable.
     */
    data class MobilityTransactionFeedClicked(val screen: GlobalScreens?, val redirectUrl: String?) : FrontPageNavigation
    data class SavedSearchesHeaderClicked(val screen: GlobalScreens) : FrontPageNavigation
    /**
     * Carries only the tapped search's index in the strip, not the search itself.
     */
    data class IndividualSavedSearchClicked(val position: Int) : FrontPageNavigation
    data class NavigateToScreen(val screen: GlobalScreens) : FrontPageNavigation
    data class AuthNavToUrl(val url: String?) : FrontPageNavigation
    /**
     * The whole model is passed, so the receiver can read its adId, urlTarget or tracking.
     */
    data class ClassifiedClicked(val recommendationClassified: RecommendationClassified) : FrontPageNavigation
    data class CrossBrandClicked(val crossbrand: RecommendationCrossbrand) : FrontPageNavigation
    data class CmsClicked(val cms: RecommendationCms) : FrontPageNavigation
}
