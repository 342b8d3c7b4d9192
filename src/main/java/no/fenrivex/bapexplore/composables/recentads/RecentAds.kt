/*
 * Shows the recent ads section only when its content is active. It wires in-screen tracking and
 * sends each ad tap both to the caller's handler and to click tracking with the ad's position.
 */
package no.fenrivex.bapexplore.composables.recentads

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.bapexplore.recentads.RecentAdsContent
import no.fenrivex.recommendationsapi.model.DiscoveryItem

@Composable
fun RecentAds(
    viewModel: ExploreViewModel,
    recentAds: RecentAdsContent,
    onItemClicked: (DiscoveryItem) -> Unit
) {
    when (recentAds) {
        is RecentAdsContent.ActiveContent -> {
            RecentAdsVariant(
                recentAds = recentAds,
                title = stringResource(com.oblera.nmp.realestate.search.R.string.realestate_frontpage_recently_viewed),
                onViewedInScreen = viewModel::onTrackRecentlyViewedInscreen,
                onAdClick = { item, position ->
                    onItemClicked(item)
                    viewModel.onTrackRecentlyViewedAdClick(item, position)
                }
            )
        }

        else -> Unit
    }
}
