/*
 * Shows the recommendations of a LongPressedState.Success in a two-column staggered grid and picks
 * a view for each entry by the type of its discovery item. The public entry point hands everything
 * to a private composable, which shares one banner pool across the grid and keeps the grid's
 * scroll state in the view model. Every cell that is drawn gets the same padding and a visibility
 * tracker, which calls onItemDisplayed once half of the cell counts as visible.
 */
package no.fenrivex.suggestions.longpressed

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.recommendations.ExternalDiscovery
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem
import no.fenrivex.suggestions.composables.recommendations.item.RecommendationAdItem
import no.fenrivex.suggestions.model.LongPressedState
import no.fenrivex.suggestions.viewmodel.LongPressedViewModel
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

/**
 * The view model defaults to the Koin-provided instance, so callers usually pass only the state
 * and the three callbacks.
 */
@Composable
fun LongPressedGridContainer(
    model: LongPressedViewModel = koinViewModel(),
    state: LongPressedState.Success,
    onItemClicked: (DiscoveryItem) -> Unit,
    onItemLongPressed: (String) -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit,
) {
    LongPressedGridComposable(
        success = state,
        model = model,
        onItemClicked = onItemClicked,
        onItemLongPressed = onItemLongPressed,
        onItemDisplayed = onItemDisplayed,
    )
}

@Composable
private fun LongPressedGridComposable(
    success: LongPressedState.Success,
    model: LongPressedViewModel,
    onItemClicked: (DiscoveryItem) -> Unit,
    onItemLongPressed: (String) -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit,
) {
    // One pool is remembered for the whole grid, and every native ad cell below draws from it.
    val pool: BannerPool = rememberAdvertisingBannerPool()
    val list = remember(success.recommendations) { success.recommendations }

    // The saver restores the grid position after a configuration change. When nothing is saved
    // yet, a scroll state already held by the view model is reused, so the grid opens at its
    // earlier offset.
    val state =
        rememberSaveable(saver = LazyStaggeredGridState.Saver) {
            model.scrollState ?: LazyStaggeredGridState()
        }

    // Keyed on the main image id, so the effect runs again when that id changes. It stores the
    // state only while the model holds none, which means the first stored state is never replaced
    // here.
    LaunchedEffect(success.mainImage.itemId) {
        if (model.scrollState == null) {
            model.scrollState = state
        }
    }

    FinnTheme {
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            modifier = Modifier
                .animateContentSize()
                .fillMaxSize(),
            state = state
        ) {
            // Keys are item ids, and the lazy grid requires them to be unique within the list.
            itemsIndexed(list, key = { _, gridItem -> gridItem.itemId }) { index, item ->

                when (val discoveryItem = item.discoveryItem) {
                    is DiscoveryNativeItem -> {
                        FinnTheme  {
                            // A native item with null content draws nothing, so its cell stays
                            // empty and never reports being displayed.
                            if (discoveryItem.content != null) {
                                AdvertisingItemView(
                                    Modifier.itemModifier(discoveryItem, onItemDisplayed),
                                    AdvertisingData.NO_DATA,
                                    index,
                                    pool
                                )
                            }
                        }
                    }

                    is DiscoveryAdItem -> {
                        // This is the only branch that receives onItemLongPressed.
                        RecommendationAdItem(
                            Modifier.itemModifier(discoveryItem, onItemDisplayed),
                            item = item,
                            onLongPress = onItemLongPressed,
                            onClick = onItemClicked
                        )
                    }

                    is DiscoveryExternalItem -> {
                        // External items get the click callback but no long-press handling.
                        FinnTheme  {
                            ExternalDiscovery(
                                Modifier.itemModifier(discoveryItem, onItemDisplayed),
                                discoveryItem,
                                onItemClicked
                            )
                        }
                    }

                    is UnsupportedDiscoveryItem ->  { }
                }
            }
        }
    }
}

/**
 * The code runs inside composed because the theme dimensions can only be read during composition.
 */
fun Modifier.itemModifier(
    recommendation: DiscoveryItem,
    onItemDisplayed: (DiscoveryItem) -> Unit,
) = composed {
    this.padding(
        start = WarpTheme.dimensions.space1,
        end = WarpTheme.dimensions.space1,
        bottom = WarpTheme.dimensions.space4
    ).isVisiblePercentage(visibleThreshold = 0.5f) { isVisible ->
        if (isVisible) {
            // Only a true visibility result calls the callback; false results are ignored.
            onItemDisplayed(recommendation)
        }
    }
}
