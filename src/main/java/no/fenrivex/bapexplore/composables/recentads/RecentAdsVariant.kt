/*
 * Shows a titled recent-ads section only when the experiment variant is CHALLENGER and composes
 * nothing for any other variant. RecentAdsVariant picks the case, and RecentAdsContainer reports
 * the title as viewed once it enters composition. The container then lays out a heading above
 * RecentAdsList, passing the ads from its state and a remembered scroll state.
 */
package no.fenrivex.bapexplore.composables.recentads

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bapexplore.recentads.RecentAdsContent
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem

/**
 * Because other variants compose nothing, the container never runs for them and onViewedInScreen
 * is not called.
 */
@Composable
fun RecentAdsVariant(
    title: String,
    recentAds: RecentAdsContent.ActiveContent,
    onViewedInScreen: (titleViewed: String) -> Unit,
    onAdClick: (ad: DiscoveryAdItem, index: Int) -> Unit,
) {
    when (recentAds.experimentVariant) {
        ExperimentVariant.CHALLENGER -> {
            RecentAdsContainer(title, recentAds, onViewedInScreen, onAdClick)
        }

        else -> {}
    }
}

@Composable
fun RecentAdsContainer(
    title: String,
    recentAds: RecentAdsContent.ActiveContent,
    onViewedInScreen: (titleViewed: String) -> Unit,
    onAdClick: (ad: DiscoveryAdItem, index: Int) -> Unit,
) {
    // Keyed on recentAds, so a new recentAds value replaces the held state and is shown while this
    // stays in composition.
    val recentAdsContent = remember(recentAds) { mutableStateOf(recentAds) }
    // Not keyed on recentAds, so the list's scroll position is kept when a new recentAds value
    // arrives.
    val lazyAdsState = rememberLazyListState()

    // Keyed on Unit, so this runs once each time the container enters composition; a later change
    // of title is not reported again.
    LaunchedEffect(Unit) {
        onViewedInScreen(title)
    }

    Column(
        modifier = Modifier.padding(start = WarpTheme.dimensions.space1)
            .animateContentSize()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Being focusable and marked as a heading lets accessibility services move to this title
        // as a section heading.
        WarpText(
            text = title,
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space1,
                    top = WarpTheme.dimensions.space3,
                    end = WarpTheme.dimensions.space2,
                )
                .focusable()
                .semantics { heading() },
            style = WarpTextStyle.Title3,
        )
        // The list recomposes when the keyed state is replaced.
        RecentAdsList(lazyAdsState, recentAdsContent.value, onAdClick)
    }
}
