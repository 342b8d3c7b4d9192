/*
 * Renders a style browsing screen whose toolbar animates as a shared element through the
 * surrounding shared-transition scope, and whose body crossfades between an error layout with a
 * retry button and a horizontal pager of style grids. StyleScreen reports a page view to
 * UniverseViewModel whenever the page index of styles changes. StyleContent keeps one staggered
 * grid state per hero entry, so each page keeps its own scroll position. On each page change it
 * sends a toolbar alpha and then the new index to the view model. Paging and grid scrolling are
 * disabled while the visibility transition is running.
 */
package no.fenrivex.fashion.composables.screens.style

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme
import kotlin.ranges.coerceIn
import no.fenrivex.fashion.composables.toolbars.StylesToolBar
import no.fenrivex.fashion.model.StyleContentState
import no.fenrivex.fashion.model.ui.Styles
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.StyleScreen(
    context: Context? = LocalContext.current,
    viewModel: UniverseViewModel,
    styles: Styles?,
    toolbarAnimation: ToolbarAnimation,
    toolbarState: SharedTransitionScope.SharedContentState,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onBack: () -> Unit,
) {
    // The effect below is keyed on this index alone, so it re-runs only when the index changes and
    // not when other fields of styles change; a null styles is keyed as null.
    val pageIndex = styles?.pageIndex

    LaunchedEffect(pageIndex) {
        styles?.let {
            val currentPageIndex = styles.pageIndex
            // getOrNull skips tracking when the index is past the loaded list, for example index 3
            // when styleList holds three entries.
            styles.styleList.getOrNull(currentPageIndex)?.let {
                viewModel.onViewStylePage(
                    styles.pageIndex.toString(),
                    it.tracking,
                    it.currentLevel.value.toString(),
                )
            }
        }
    }

    // When styles is null, the toolbar still renders with a default Styles() while the body falls
    // back to the error state.
    WarpScaffold(
        modifier = Modifier
            .fillMaxSize(),
        contentWindowInsets = WindowInsets.safeDrawing,
        topBar = {
            val topBarModifier =
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()

            val boundsTransform = remember {
                // Every bounds change of the shared toolbar uses a default tween, and remember
                // keeps a single instance across recompositions.
                BoundsTransform { _, _ ->
                    tween()
                }
            }

            StylesToolBar(
                modifier = topBarModifier.sharedElement(
                    toolbarState,
                    animatedVisibilityScope,
                    boundsTransform = boundsTransform,
                    zIndexInOverlay = 1f,
                ),
                styles = styles ?: Styles(),
                toolbarAnimation = toolbarAnimation,
                onBack = onBack,
            )
        },
        content = { paddingValues ->
            val contentState = styles?.contentState ?: StyleContentState.Error

            Crossfade(
                targetState = contentState,
                label = "style_content_crossfade",
            ) { state ->
                when (state) {
                    // Retry always targets index 0, whichever page was showing.
                    StyleContentState.Error ->
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(paddingValues.withDisplayCutout()),
                            contentAlignment = Alignment.Center,
                        ) {
                            ComposeErrorLayout(
                                null,
                                retryButtonConfig(
                                    context = context ?: LocalContext.current,
                                    onClick = { viewModel.retryStyleAtIndex(0) },
                                ),
                            )
                        }

                    // Results is only reachable when styles is non-null, and this check lets
                    // styles be smart-cast for StyleContent.
                    StyleContentState.Results ->
                        if (styles != null) {
                            // Only the bottom inset, including any display cutout, is padded here;
                            // no top padding is applied to the pager.
                            StyleContent(
                                modifier = Modifier.padding(
                                    bottom = paddingValues.withDisplayCutout().calculateBottomPadding(),
                                ),
                                viewModel = viewModel,
                                styles = styles,
                                toolbarAnimation = toolbarAnimation,
                                animatedVisibilityScope = animatedVisibilityScope,
                            )
                        }
                }
            }
        },
    )
}

@OptIn(ExperimentalPagerApi::class, ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.StyleContent(
    modifier: Modifier = Modifier,
    viewModel: UniverseViewModel,
    styles: Styles,
    toolbarAnimation: ToolbarAnimation,
    animatedVisibilityScope: AnimatedVisibilityScope,
) {
    // initialPage is read only on first composition, so later changes to styles.pageIndex do not
    // move the pager.
    val pagerState =
        rememberPagerState(
            initialPage = styles.pageIndex,
        )

    // A new list of grid states is built when the hero entry count changes, resetting every page's
    // scroll position; an unchanged count keeps them.
    val gridStates =
        remember(styles.heroEntries.size) {
            List(styles.heroEntries.size) { LazyStaggeredGridState() }
        }

    // Keyed on the current page only, so the alpha is computed once per page switch rather than
    // continuously while the grid scrolls.
    LaunchedEffect(pagerState.currentPage) {
        // Relies on the pager's page count matching heroEntries.size, which keeps this index in
        // range.
        val currentGridState = gridStates[pagerState.currentPage]
        // Toolbar becomes fully opaque once the first item has scrolled up by half its height
        val alpha =
            if (currentGridState.firstVisibleItemIndex > 0) {
                // Any item past the first at the top means the first item is already well off
                // screen.
                1f
            } else {
                // Example: first item height 400 at y offset -100 gives 100 / 200 = 0.5; at offset
                // -300 the ratio 1.5 is clamped to 1.
                val firstItem = currentGridState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == 0 }
                // Dropping a zero height avoids dividing by zero for an item that has not been
                // measured.
                val itemHeight = firstItem?.size?.height?.takeIf { it > 0 }

                if (firstItem != null && itemHeight != null) {
                    val heightHalf = itemHeight / 2f
                    val currentOffset = -(firstItem.offset.y.toFloat())
                    (currentOffset / heightHalf).coerceIn(0f, 1f)
                } else {
                    // If the first item is not laid out yet, the toolbar stays fully transparent.
                    0f
                }
            }

        // The alpha is sent before the index update, so the view model receives both for the same
        // page in this order.
        viewModel.setStylesToolBarAlpha(alpha)
        viewModel.onUpdateStyleIndex(pagerState.currentPage)
    }

    // Read during composition, so the pager recomposes and toggles scrolling when the transition
    // starts or ends.
    val isRunning = animatedVisibilityScope.transition.isRunning
    HorizontalPager(
        count = styles.heroEntries.size,
        modifier =
            modifier
                .wrapContentHeight()
                .fillMaxWidth(),
        state = pagerState,
        itemSpacing = WarpTheme.dimensions.space1,
        userScrollEnabled = !isRunning,
    ) { pageIndex ->
        val focalOffset = pagerState.currentPage - pageIndex + pagerState.currentPageOffset
        val isSelected = pagerState.currentPage == pageIndex

        // styleList may be shorter than heroEntries, so ui can be null while a hero entry still
        // exists for the page; errorIndices lets the grid show per-page failures.
        StyleGrid(
            ui = styles.styleList.getOrNull(pageIndex),
            heroEntry = styles.heroEntries[pageIndex],
            state = gridStates[pageIndex],
            toolbarAnimation = toolbarAnimation,
            viewModel = viewModel,
            scrollDisabled = isRunning,
            pageIndex = pageIndex,
            failedIndices = styles.errorIndices,
        )
    }
}
