/*
 * Lays out the fashion hub for a loaded collection: a scaffold whose top bar is the
 * shared-transition toolbar and whose body is the collection grid. Grid scroll state is stored on
 * the view model, so later compositions reuse it. Viewing is tracked once per collection id. Style
 * page changes from the grid go back to the view model with explorePage set to true.
 */
package no.fenrivex.fashion.composables.screens.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.components.WarpScaffold
import no.fenrivex.fashion.composables.toolbars.BaseToolbar
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.BaseScreen(
    toolbarAnimation: ToolbarAnimation,
    viewModel: UniverseViewModel,
    collection: FashionDataUi.Success,
    animatedVisibilityScope: AnimatedVisibilityScope,
    searchBarState: SharedTransitionScope.SharedContentState,
    toolbarState: SharedTransitionScope.SharedContentState,
    onBack: () -> Unit,
    onExpandCategory: (ExpandLinkUi, PulseTrackingUi?) -> Unit,
    onOpenSearch: (FashionContentUi) -> Unit,
    onExpandStyle: (TrackingUi?, String) -> Unit,
) {
    // The first composition that finds mainGridState null creates a state and stores it on the
    // view model. Later compositions read that stored state back, so the scroll position follows
    // the view model rather than this composable.
    val gridState: LazyStaggeredGridState = viewModel.mainGridState ?: rememberLazyStaggeredGridState().also { viewModel.mainGridState = it }
    // This is recomputed only when the styles object changes; null styles start at page 0.
    val styleIndex = remember(collection.styles) { collection.styles?.pageIndex ?: 0 }

    // Track viewing of the fashion hub whenever the collection changes
    LaunchedEffect(collection.collection.collectionId) {
        // The effect is keyed on collectionId alone, so changes to other fields of the collection
        // do not report the view again.
        viewModel.onViewFashionHub(collection.collection.tracking)
    }

    // These insets become the scaffold's content insets. The grid also adds display-cutout padding
    // to the scaffold padding.
    val windowInsets = WindowInsets.safeDrawing

    WarpScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            BaseToolbar(
                toolbarState,
                searchBarState,
                animatedVisibilityScope,
                toolbarAnimation,
                collection.collection,
                viewModel,
                onBack,
                {
                    // The search callback receives the inner collection content, not the Success
                    // wrapper.
                    onOpenSearch(collection.collection)
                },
                onExpandCategory,
            )
        },
        contentWindowInsets = windowInsets,
    ) { padding ->
        CollectionGrid(
            Modifier.padding(padding.withDisplayCutout()),
            collection = collection.collection,
            gridState = gridState,
            toolbarAnimation = toolbarAnimation,
            viewModel = viewModel,
            animatedVisibilityScope = animatedVisibilityScope,
            stylesPageIndex = styleIndex,
            onExpandStyle = onExpandStyle,
            onUpdateStyleIndex = {
                viewModel.onUpdateStyleIndex(it, explorePage = true)
            },
        )
    }
}
