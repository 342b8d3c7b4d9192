package no.fenrivex.fashion.composables.screens.base

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.Crossfade
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.integerResource
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.bapfashion.R
import no.fenrivex.fashion.composables.metadata.SectionHeader
import no.fenrivex.fashion.composables.screens.empty.FeedEnd
import no.fenrivex.fashion.composables.sections.hero.HeroSection
import no.fenrivex.fashion.composables.sections.vibes.VibeSection
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.android.recommendations.reachedBottom
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import no.fenrivex.suggestions.composables.suggestions.item.SuggestionAdItem
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

@Composable
fun SharedTransitionScope.CollectionGrid(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    collection: FashionContentUi,
    gridState: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    toolbarAnimation: ToolbarAnimation,
    viewModel: UniverseViewModel,
    animatedVisibilityScope: AnimatedVisibilityScope,
    stylesPageIndex: Int,
    onExpandStyle: (tracking: TrackingUi, collectionId: String) -> Unit,
    onUpdateStyleIndex: (pageIndex: Int) -> Unit,
) {
    val isMainCategoryLoading by viewModel.isMainCategoryLoading.collectAsState()
    val mainCategoryError by viewModel.mainCategoryError.collectAsState()
    val isLoadingNextPage by viewModel.isLoadingNextPage.collectAsState()
    val isTransitionRunning = animatedVisibilityScope.transition.isRunning

    val scrollToTop by viewModel.scrollToTop.collectAsState()
    // The effect restarts only when the flag changes. Resetting it to false after scrolling lets a
    // later true start the effect again.
    LaunchedEffect(scrollToTop) {
        if (scrollToTop) {
            gridState.scrollToItem(0)
            viewModel.resetScrollToTop()
        }
    }

    // With derivedStateOf, readers recompose only when the bottom flag flips, not on every scroll
    // offset change.
    val isAtBottom by remember {
        derivedStateOf { reachedBottom(gridState) }
    }

    // Keyed on the flag, so it fires once each time the bottom is reached. Staying at the bottom
    // does not request more pages.
    LaunchedEffect(isAtBottom) {
        if (isAtBottom) {
            viewModel.loadNextPage()
        }
    }

    // Recomputed only when the section list changes.
    val hasHeroSection = remember(collection.sections) {
        collection.sections.any { section ->
            section is SectionUi.Hero
        }
    }

    // Entered only when a hero exists and the animation is on. snapshotFlow emits only when the
    // "scrolled past the first item" value changes, not on every scroll frame.
    if (hasHeroSection && toolbarAnimation.animationEnabled) {
        LaunchedEffect(gridState) {
            snapshotFlow { gridState.firstVisibleItemIndex > 0 }
                .collect(
                    firstItemCollector(viewModel),
                )
        }
    }

    // A non-null error replaces the whole grid with a centred retry layout.
    Crossfade(targetState = mainCategoryError, label = "hero_error_crossfade") { error ->
        if (error != null) {
            Box(
                modifier = modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                ComposeErrorLayout(
                    null,
                    retryButtonConfig(
                        context = context,
                    ) {
                        viewModel.retryMainCategory()
                    },
                )
            }
        } else {
            // Scrolling is blocked while the shared transition runs.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(
                    integerResource(
                        R.integer.fashion_recommendations_columns,
                    )
                ),
                modifier = modifier.fillMaxSize(),
                state = gridState,
                userScrollEnabled = !isTransitionRunning,
            ) {
                // Sections appear in list order. Brands sections add nothing to the grid.
                collection.sections.forEach { section ->
                    when (section) {
                        is SectionUi.Hero -> {
                            heroGridSection(
                                section = section,
                                toolbarAnimation = toolbarAnimation,
                                isMainCategoryLoading = isMainCategoryLoading,
                                stylesPageIndex = stylesPageIndex,
                                onExpandStyle = onExpandStyle,
                                onExploreSwipeStyleCollection = viewModel::onExploreSwipeStyleCollection,
                                onExploreViewStyleCollection = viewModel::onExploreViewStyleCollection,
                                onUpdateStyleIndex = onUpdateStyleIndex,
                                onToolbarHeightChanged = viewModel::setMainToolbarHeight
                            )
                        }

                        is SectionUi.Vibes -> {
                            vibesGridSection(
                                section = section,
                                context = context,
                                onAdClick = viewModel::onClickSuggestionAd,
                                onItemLongPressed = viewModel::onItemLongPressed,
                                onItemDisplayed = viewModel::onItemDisplayed
                            )
                        }

                        is SectionUi.Feed -> {
                            feedGridSection(
                                section = section,
                                context = context,
                                onAdClick = viewModel::onClickSuggestionAd,
                                onItemLongPressed = viewModel::onItemLongPressed,
                                onItemDisplayed = viewModel::onItemDisplayed
                            )

                            // The loading and end-of-feed footer is added only when the feed holds
                            // at least 10 items. Shorter feeds get no footer.
                            if (section.items.size >= 10) {
                                // Lazy keys must be unique within the grid, so this key has to
                                // stay distinct from section uuids and item ids.
                                item(
                                    key = "${collection.collectionId}_bottom",
                                    span = StaggeredGridItemSpan.FullLine
                                ) {
                                    // When a page is neither loading nor the last one, nothing is
                                    // drawn, but the full-line item still exists.
                                    when {
                                        isLoadingNextPage -> {
                                            ComposeLoadingLayout()
                                        }

                                        collection.paging.isEndOfPaging -> {
                                            // This scope belongs to the footer item's composition.
                                            // The click launches into it because scrollToItem
                                            // suspends.
                                            val coroutineScope = rememberCoroutineScope()
                                            FeedEnd(
                                                modifier = Modifier.fillMaxWidth(),
                                                onScrollToTop = {
                                                    coroutineScope.launch {
                                                        // Jumps to the first item with zero offset instead
                                                        // of animating there.
                                                        gridState.scrollToItem(0, 0)
                                                    }
                                                },
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        is SectionUi.Brands -> {}
                    }
                }
            }
        }
    }
}

/**
 * Adds the hero as one full-line item keyed by its uuid. When the toolbar animation is enabled,
 * its position also drives the toolbar height.
 */
private fun LazyStaggeredGridScope.heroGridSection(
    section: SectionUi.Hero,
    toolbarAnimation: ToolbarAnimation,
    isMainCategoryLoading: Boolean,
    stylesPageIndex: Int,
    onExpandStyle: (tracking: TrackingUi, collectionId: String) -> Unit,
    onExploreSwipeStyleCollection: (collectionId: String, tracking: TrackingUi) -> Unit,
    onExploreViewStyleCollection: (collectionId: String, tracking: TrackingUi) -> Unit,
    onUpdateStyleIndex: (pageIndex: Int) -> Unit,
    onToolbarHeightChanged: (newSize: Float) -> Unit,
) {
    item(
        key = section.uuid,
        span = StaggeredGridItemSpan.FullLine
    ) {
        HeroSection(
            modifier = Modifier
                .onGloballyPositioned { layoutCoordinates ->
                    if (!toolbarAnimation.animationEnabled) return@onGloballyPositioned
                    val currentYPosition = layoutCoordinates.positionInParent().y
                    val layoutHeight = layoutCoordinates.size.height

                    // Share of the hero that has scrolled above the grid's top edge. For a 1000 px
                    // hero at y = -300, offset is 0.3 and the toolbar becomes 1 - 0.6 * 0.3 =
                    // 0.82. At y = -1000 or beyond it stays at 0.4. A positive y gives a negative
                    // offset, which is clamped to 0, so the toolbar is full height.
                    val offset = -currentYPosition / layoutHeight

                    // Shrinks the toolbar as the hero scrolls out, down to 40% of its height
                    val toolbarSize = (1f - 0.6f * offset.coerceIn(0f, 1f))

                    // The callback runs only when the size actually changes, because layout passes
                    // with the same value would otherwise send redundant updates.
                    if (toolbarSize != toolbarAnimation.heightPercentage) {
                        onToolbarHeightChanged(toolbarSize)
                    }
                }
                .animateItem(),
            collections = section.collections,
            onExpandStyle = onExpandStyle,
            onExploreSwipeStyleCollection = onExploreSwipeStyleCollection,
            onExploreViewStyleCollection = onExploreViewStyleCollection,
            onUpdateStyleIndex = onUpdateStyleIndex,
            pageIndex = stylesPageIndex,
            isMainCategoryLoading = isMainCategoryLoading
        )
    }
}

private fun LazyStaggeredGridScope.vibesGridSection(
    section: SectionUi.Vibes,
    context: Context,
    onAdClick: (collectionId: String, tracking: PulseTrackingUi, context: Context) -> Unit,
    onItemLongPressed: (context: Context, itemId: String) -> Unit,
    onItemDisplayed: (tracking: PulseTrackingUi?) -> Unit,
) {
    item(
        key = section.uuid,
        span = StaggeredGridItemSpan.FullLine
    ) {
        VibeSection(
            modifier = Modifier.animateItem(),
            section = section,
            onAdClick = onAdClick,
            onItemClicked = { _, _, _, _ -> },
            onItemLongPressed = { itemId ->
                onItemLongPressed(
                    context,
                    itemId
                )
            },
            onItemDisplayed = onItemDisplayed
        )
    }
}

/**
 * Adds an optional full-line header and then one single-lane cell per item. An empty item list
 * adds nothing, not even the header. A null title skips only the header.
 */
private fun LazyStaggeredGridScope.feedGridSection(
    section: SectionUi.Feed,
    context: Context,
    onAdClick: (collectionId: String, tracking: PulseTrackingUi, context: Context) -> Unit,
    onItemLongPressed: (context: Context, itemId: String) -> Unit,
    onItemDisplayed: (tracking: PulseTrackingUi?) -> Unit,
) {
    if (section.items.isNotEmpty()) {
        section.title?.let { title ->
            item(
                key = section.uuid,
                span = StaggeredGridItemSpan.FullLine
            ) {
                SectionHeader(title = title, description = section.description)
            }
        }

        // Keys are item ids, so duplicates across the grid, or ids equal to a section uuid, would
        // clash. The null contentType puts every cell in one reuse type.
        items(
            count = section.items.size,
            key = { index ->
                section.items[index].itemId
            },
            contentType = { null },
            span = {
                StaggeredGridItemSpan.SingleLane
            }
        ) { index ->
            val item = section.items[index]
            SuggestionAdItem(
                modifier = Modifier
                    .isVisiblePercentage(0.5f) { isVisible ->
                        if (isVisible) onItemDisplayed(item.tracking?.pulse)
                    }
                    .padding(
                        start = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space4,
                    ),
                item = item,
                onAdClick = onAdClick,
                onItemLongPressed = { itemId -> onItemLongPressed(context, itemId) }
            )
        }
    }
}
