package no.fenrivex.fashion.composables.screens.style

import android.content.Context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.launch

import no.fenrivex.bapfashion.R
import no.fenrivex.fashion.composables.screens.empty.FeedEnd
import no.fenrivex.fashion.composables.sections.style.StyleHero
import no.fenrivex.fashion.composables.sections.vibes.VibeSection
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.FashionItemUi
import no.fenrivex.fashion.model.ui.SectionUi
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.android.recommendations.reachedBottom
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.composables.suggestions.item.SuggestionAdItem
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

/**
 * Renders one style page: a full-width hero always comes first, followed by the page's sections,
 * or by a loading or error placeholder while the page has none.
 */
@Composable
fun StyleGrid(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    ui: FashionContentUi? = null,
    heroEntry: FashionItemUi,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    toolbarAnimation: ToolbarAnimation,
    viewModel: UniverseViewModel,
    hasError: Boolean = false,
    scrollDisabled: Boolean,
    pageIndex: Int,
    toolbarAlpha: Float = 0f,
    failedIndices: Set<Int> = emptySet(),
) {
    // Each hero field falls back to heroEntry while ui is null, so the hero can show before the
    // page content arrives.
    val url = ui?.styleImage?.backgroundImage?.url ?: heroEntry.styleTheme?.backgroundImage?.url
    val title = ui?.title ?: heroEntry.title
    val description = ui?.description ?: heroEntry.description

    val isLoadingNextPage by viewModel.isLoadingNextPage.collectAsState()

    // derivedStateOf recomposes only when the bottom flag flips, not on every scroll frame.
    val isAtBottom by remember { derivedStateOf { state.reachedBottom() } }

    // Keyed only on isAtBottom, so it fires once per arrival at the bottom. A change in ui alone
    // does not relaunch it, and nothing loads while ui is null.
    LaunchedEffect(isAtBottom) {
        if (isAtBottom && ui != null) {
            viewModel.loadNextStylePage(pageIndex)
        }
    }

    // The column count comes from a resource, so it can differ per device configuration.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(integerResource(id = R.integer.fashion_recommendations_columns)),
        modifier = modifier.fillMaxSize(),
        state = state,
        userScrollEnabled = !scrollDisabled,
    ) {
        // The page index keeps hero keys distinct across pages that share the same url or title.
        item(
            key = "${url ?: title} - $pageIndex",
            span = StaggeredGridItemSpan.FullLine,
        ) {
            StyleHero(
                title = title,
                heroText = description ?: "",
                heroImageUrl = url,
                toolbarAnimation = toolbarAnimation,
                scrollAlpha = toolbarAlpha,
                onGradientHeightMeasured = { viewModel.setStylesToolBarAlpha(it) },
                hasError = hasError,
            )
        }
        // A null ui and an empty section list both show the placeholder. failedIndices decides
        // between retry and spinner.
        if (ui == null || ui.sections.isEmpty()) {
            val isFailed = failedIndices.contains(pageIndex)
            item(key = "loading-$pageIndex", span = StaggeredGridItemSpan.FullLine) {
                // Reserves a third of the screen height, e.g. 800dp screen gives about 267dp, so
                // the placeholder is visible below the hero.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = LocalConfiguration.current.screenHeightDp.dp / 3),
                    contentAlignment = Alignment.Center,
                ) {
                    if (isFailed) {
                        ComposeErrorLayout(
                            modifier = null,
                            errorConfig = retryButtonConfig(context) {
                                viewModel.retryStyleAtIndex(pageIndex)
                            },
                        )
                    } else {
                        WarpSpinner()
                    }
                }
            }
        } else {
            ui.sections.forEach { section ->
                when (section) {
                    is SectionUi.Feed -> {
                        if (section.items.isNotNullOrEmpty()) {
                            // Keys are built from pageIndex and itemId, so an itemId repeated
                            // within this page would give duplicate keys, which lazy grids reject
                            // at runtime.
                            items(
                                key = { "$pageIndex -${section.items[it].itemId}" },
                                count = section.items.size,
                                span = { StaggeredGridItemSpan.SingleLane },
                            ) { index ->
                                val item: AdItem = section.items[index]
                                val modifier = Modifier
                                    .padding(
                                        start = WarpTheme.dimensions.space1,
                                        end = WarpTheme.dimensions.space1,
                                        bottom = WarpTheme.dimensions.space4,
                                    )
                                SuggestionAdItem(
                                    modifier = modifier,
                                    adItem = item,
                                    onClickListener = viewModel::onClickSuggestionAd,
                                    onItemLongPressed = { listingId ->
                                        viewModel.onItemLongPressed(context, listingId)
                                    },
                                )
                            }
                            // Bottom item showing a loading indicator or the end of the feed
                            if (section.items.size >= 10) {
                                // Only feeds with at least 10 items get this footer. Shorter feeds
                                // end without a spinner or end marker.
                                item(
                                    key = "${ui.collectionId}-${pageIndex}_bottom",
                                    span = StaggeredGridItemSpan.FullLine,
                                ) {
                                    // Loading takes precedence over end-of-paging. When neither
                                    // applies, the footer renders nothing.
                                    if (isLoadingNextPage) {
                                        ComposeLoadingLayout()
                                    } else if (ui.paging.isEndOfPaging) {
                                        // The scope is tied to the footer's composition, so a
                                        // scroll still running when the footer leaves composition
                                        // is cancelled.
                                        val scope = rememberCoroutineScope()
                                        FeedEnd(
                                            modifier = Modifier.fillMaxWidth(),
                                            onScrollToTop = {
                                                scope.launch {
                                                    // Jumps without animation to the first item, which
                                                    // is the hero.
                                                    state.scrollToItem(0, 0)
                                                }
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }

                    is SectionUi.Vibes -> {
                        // pageIndex is part of the key so the same vibe section can appear on
                        // several pages.
                        item(
                            key = "${section.uuid}-$pageIndex}",
                            span = StaggeredGridItemSpan.FullLine,
                        ) {
                            VibeSection(
                                section = section,
                                onSuggestionAdClick = viewModel::onClickSuggestionAd,
                                onShowAllVibes = { _, _, _, _ -> },
                                onItemLongPressed = { listingId: String ->
                                    viewModel.onItemLongPressed(context, listingId)
                                },
                                onItemDisplayed = viewModel::onItemDisplayed,
                            )
                        }
                    }
                }
            }
        }
    }
}
