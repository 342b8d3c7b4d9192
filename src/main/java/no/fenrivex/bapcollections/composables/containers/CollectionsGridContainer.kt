/*
 * Shows a successful collections page as a vertical staggered grid, with one BapCollection per
 * collection entry. CollectionsGridContainer picks the grid's scroll state, preferring one the
 * view model already holds. It hands that state to the view model on first composition and wraps
 * the grid in FinnTheme. CollectionsGrid builds the grid content from the page state's grid list
 * and sends each user action back to view-model methods.
 */
package no.fenrivex.bapcollections.composables.containers

import android.content.Context
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.integerResource
import no.fenrivex.bapcollections.CollectionsViewModel
import no.fenrivex.bapcollections.R
import no.fenrivex.bapcollections.navigation.CollectionsPageState
import no.fenrivex.bapcollections.navigation.GridItem
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.model.suggestions.ThemeColors
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Composable
fun CollectionsGridContainer(
    modifier: Modifier = Modifier,
    collectionsViewModel: CollectionsViewModel = koinViewModel(),
    state: CollectionsPageState.Success,
    themeColors: ThemeColors
) {
    // Reuse the scroll position kept in the view model, if any
    val gridState =
        rememberSaveable(saver = LazyStaggeredGridState.Saver) {
            // This block runs only when there is no saved state to restore, so a restored position
            // wins over the view model's stored one.
            collectionsViewModel.scrollState ?: LazyStaggeredGridState()
        }
    LaunchedEffect(Unit) {
        // The check only fills an empty slot, so a state the view model already holds is never
        // overwritten, even when gridState came from saved state instead.
        if (collectionsViewModel.scrollState == null)
            collectionsViewModel.scrollState = gridState
    }
    FinnTheme {
        CollectionsGrid(modifier, state = gridState, success = state, colors = themeColors, model = collectionsViewModel)
    }
}

@Composable
private fun CollectionsGrid(
    modifier: Modifier,
    context: Context = LocalContext.current,
    state: LazyStaggeredGridState,
    success: CollectionsPageState.Success,
    colors: ThemeColors,
    model: CollectionsViewModel
) {
    val modifier: Modifier = modifier.wrapContentSize()
    // The number of columns is read from an integer resource, and each item's span is measured
    // against it.
    val gridCellCount = integerResource(id = R.integer.explore_recommendations_columns)
    val gridCell = StaggeredGridCells.Fixed(gridCellCount)
    // The content lambda is rebuilt only when success, model, colors or context change.
    val unit: LazyStaggeredGridScope.() -> Unit =
        remember(success, model, colors, context) {
            {
                // A null or empty grid list gives a grid with no items.
                if (success.gridList.isNotNullOrEmpty()) {
                    // Keying by id keeps item state and scroll position across list updates, so
                    // ids must be unique because the lazy grid rejects duplicate keys.
                    items(
                        success.gridList,
                        key = { gridItem ->
                            gridItem.id
                        },
                        span = { gridItem ->
                            gridItem.span
                        }
                    ) { gridItem ->
                        when (gridItem) {
                            is GridItem.CollectionContent -> {
                                // Only CollectionContent items draw anything, and any other
                                // GridItem leaves its cell empty. onExpand passes on the context
                                // that BapCollection supplies, not the composition context
                                // captured above.
                                BapCollection(
                                    gridItem.collection,
                                    themeColors = colors,
                                    heading = gridItem.collection.heading,
                                    description = gridItem.collection.description,
                                    onViewSuggestion = model::onViewSuggestion,
                                    onAdClick = model::onItemClicked,
                                    onItemLongPressed = { itemId ->
                                        model.onItemLongPressed(context, itemId)
                                    },
                                    onExpand = { _, expandLink, pulseTracking, context ->
                                        model.onExpand(expandLink, pulseTracking, context)
                                    },
                                    onItemDisplayed =
                                        model::onItemDisplayed
                                )
                            }
                        }
                    }
                }
            }
        }
    LazyVerticalStaggeredGrid(modifier = modifier, columns = gridCell, state = state, content = unit)
}
