/*
 * Chooses the Explore screen's content from the given ExploreState: a search header and item grid
 * with a categories section, a spinner while loading, or an error layout whose retry button asks
 * the view model for results again. The grid's scroll state is shared with the view model, so the
 * scroll position survives when the screen leaves and later re-enters composition.
 */
package no.fenrivex.bapexplore.composables

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.warp.components.WarpScaffold
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.bapexplore.composables.header.SearchBarHeader
import no.fenrivex.bapexplore.composables.util.CardModal
import no.fenrivex.bapexplore.model.ExploreState
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.composables.categories.CategoriesGrid
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import org.koin.androidx.compose.koinViewModel

@Composable
fun ExploreScreen(
    context: Context = LocalContext.current,
    model: ExploreViewModel = koinViewModel(),
    state: ExploreState,
    goBack: () -> Unit,
    openFilterBottomSheet: () -> Unit,
    openSearchBap: () -> Unit,
    openSearchCategory: (String, String, Int) -> Unit,
    onItemDisplayed: (DiscoveryItem) -> Unit,
    onExplorePageViewed: () -> Unit
) {
    // Screen view tracking - fire when screen is first displayed
    LaunchedEffect(Unit) {
        // Keyed on Unit and placed outside the state switch, so moving from Loading to Success
        // does not fire this again.
        onExplorePageViewed()
    }

    // Reuse the scroll state kept in the view model, if any
    val listState =
        rememberSaveable(
            saver = LazyStaggeredGridState.Saver
        ) {
            // Runs only when there is no saved instance state to restore; the saver is used on
            // restore instead.
            model.scrollState ?: LazyStaggeredGridState()
        }

    // Runs after the first composition, once listState exists.
    LaunchedEffect(Unit) {
        if (model.scrollState == null) {
            // The null check keeps an instance already held by the model from being replaced by a
            // new one.
            model.scrollState = listState
        }
    }

    // Each branch replaces the whole screen; Loading is an object, so it is matched by equality
    // rather than a type check.
    when (state) {
        is ExploreState.Success -> {
            // Header actions are forwarded to the caller's navigation callbacks, and the grid
            // receives the scaffold's padding so content stays clear of the top bar.
            WarpScaffold(
                modifier = Modifier.safeDrawingPadding(),
                topBar = {
                    SearchBarHeader(
                        goBack = { goBack() },
                        openFilterBottomSheet = { openFilterBottomSheet() },
                        openSearchBap = { openSearchBap() }
                    )
                }
            ) { paddingValues ->
                ExploreGridContainer(
                    modifier = Modifier.padding(paddingValues),
                    model = model,
                    state = state,
                    listState = listState,
                    categoriesContentProvider = {
                        CategoriesGrid(
                            experimentVariant = state.experimentVariant,
                            categories = state.categories,
                            onClick = { categoryId, category, position ->
                                openSearchCategory(categoryId, category, position)
                            }
                        )
                    },
                    onItemDisplayed = onItemDisplayed
                )
            }

            // Composed only in the Success branch, alongside the scaffold, and driven by the view
            // model and current state.
            CardModal(
                context = context,
                viewModel = model,
                state = state
            )
        }

        is ExploreState.Error -> {
            // The method reference means a tap on retry calls model.requestResults directly.
            ComposeErrorLayout(
                throwable = state.error,
                buttonConfig = retryButtonConfig(context, model::requestResults)
            )
        }

        ExploreState.Loading -> {
            // Shown until the state becomes Success or Error.
            ComposeLoadingLayout()
        }
    }
}
