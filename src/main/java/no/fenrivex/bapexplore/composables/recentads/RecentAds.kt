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
    // Only active content is drawn; every other state of recentAds renders nothing.
    when (recentAds) {
        is RecentAdsContent.ActiveContent -> {
            RecentAdsVariant(
                exploreList = recentAds,
                title = stringResource(no.fenrivex.recommendations.R.string.explore_recently_viewed),
                onTrackRecentlyAdsInScreen = viewModel::onTrackRecentlyViewedInscreen,
                onAdClicked = { item, position ->
                    onItemClicked(item)
                    viewModel.onTrackRecentlyViewedAdClick(item, position)
                }
            )
        }

        else -> Unit
    }
}
