/*
 * Renders the empty search-results screen as one scrollable column with optional quick category
 * chips, then a no-results message that can offer to save the search, then either a related-items
 * carousel or a banner spacer when semantic search is available. The caller supplies the starting
 * scroll position and is told of every later scroll change through onScrollChanged. The carousel's
 * own scroll position lives in the semantic search handler: it is read from the handler and
 * reported back to it. The two handler state flows drive recomposition, and each new
 * related-suggestions value scrolls the list back to the starting position.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterHandler
import com.oblera.nmp.recommerce.search.quickcategoryfilter.QuickCategoryFilterRowContent
import com.oblera.nmp.recommerce.search.results.SemanticSearchEntryPointHandler
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.ExploreCarousel
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.RelatedItemsRow
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedItemsViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSuggestionsBannerViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Shared empty-state content for recommerce search tabs.
 * Contains: quick category filter chips + no results message + optional save search.
 *
 * Hosts the shared [LazyColumn] for the empty state, including optional browse/carousel rows.
 */
@Composable
public fun RecommerceEmptyState(
    semanticSearchEntryPointHandler: SemanticSearchEntryPointHandler,
    quickCategoryFilterHandler: QuickCategoryFilterHandler,
    initialScrollIndex: Int = 0,
    initialScrollOffset: Int = 0,
    onScrollChanged: (Int, Int) -> Unit,
    showSaveSearch: Boolean,
    buttonClicked: () -> Unit,
) {
    // Both flows are collected with lifecycle awareness, so updates stop reaching the UI while the
    // lifecycle is below its active state.
    val relatedSuggestionsState by semanticSearchEntryPointHandler.primaryEntryPointState.collectAsStateWithLifecycle()
    val categoryState by quickCategoryFilterHandler.state.collectAsStateWithLifecycle()

    // The initial index and offset are only used when the state is first created, so later changes
    // to these parameters do not move the list by themselves.
    val lazyListState =
        rememberLazyListState(
            initialScrollIndex,
            initialScrollOffset,
        )

    // Keyed on the list state, so a single collector runs for the life of that state.
    // isScrollInProgress is part of the tracked triple but dropped in collect. A change in that
    // flag alone still emits and re-reports the same position: ending a drag at index 3, offset 40
    // calls onScrollChanged(3, 40) again.
    LaunchedEffect(lazyListState) {
        snapshotFlow {
            Triple(
                lazyListState.firstVisibleItemIndex,
                lazyListState.firstVisibleItemScrollOffset,
                lazyListState.isScrollInProgress,
            )
        }.distinctUntilChanged()
            .collect { (index, offset, _) ->
                onScrollChanged(index, offset)
            }
    }

    // Restore the initial scroll position whenever the related suggestions change
    LaunchedEffect(relatedSuggestionsState) {
        // This also runs on first composition and again whenever the collected suggestions value
        // stops being equal to the previous one. It uses the parameter values current at that
        // moment.
        lazyListState.animateScrollToItem(initialScrollIndex, initialScrollOffset)
    }

    NMPTheme {
        LazyColumn(
            state = lazyListState,
            modifier = Modifier.fillMaxSize(),
        ) {
            // The top spacer and the chip row are added as two separate items, and only when there
            // is at least one category.
            if (categoryState.categories.isNotEmpty()) {
                item {
                    RecommerceEmptyStateFilterChipsBandTopSpaceSlot()
                }
                item {
                    // Remembering the method reference per handler keeps the same callback
                    // instance across recompositions.
                    QuickCategoryFilterRowContent(
                        categoryFilterState = categoryState,
                        onCategoryClick = remember(quickCategoryFilterHandler) { quickCategoryFilterHandler::onCategorySelected },
                    )
                }
            }

            // No results message
            item {
                // Without save search, the description is blank, there is no action label and
                // onRetry is null, so only the title and the bell icon carry content.
                WarpState(
                    title = stringResource(no.fenrivex.dna.R.string.no_results_found),
                    image = rememberVectorPainter(WarpTheme.resources.icons.bellFilled.vector),
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(WarpTheme.dimensions.space2),
                    description =
                        when {
                            showSaveSearch ->
                                stringResource(
                                    com.oblera.nmp.foundation.search.R.string.foundation_save_search_message,
                                )
                            else -> ""
                        },
                    actionLabel =
                        when {
                            // takeIf passes buttonClicked only when showSaveSearch is true, so the
                            // action label and its click handler appear or disappear together.
                            showSaveSearch ->
                                stringResource(
                                    com.oblera.nmp.foundation.search.R.string.foundation_search_yes_please,
                                )
                            else -> null
                        },
                    onRetry = buttonClicked.takeIf { showSaveSearch },
                )
            }

            // Returning from the LazyColumn content lambda skips only the related rows below, and
            // the items already declared above stay in the list. The check is made again each time
            // the content lambda runs.
            if (!semanticSearchEntryPointHandler.isSemanticSearchAvailable()) return@LazyColumn
            // Related suggestions row (only shown when semantic search is available)
            when (val state = relatedSuggestionsState) {
                is RelatedItemsViewState -> {
                    // The context is read inside the item because it is needed by the footer
                    // callback that opens semantic search.
                    item {
                        val context = LocalContext.current
                        ExploreCarousel(
                            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space14),
                            title = stringResource(state.title),
                            badgeLabel = stringResource(state.badgeLabel),
                            subtitle = stringResource(state.subTitle),
                            footerText = stringResource(R.string.recommerce_semantic_search_see_more_items),
                            onFooterClick =
                                remember(context, state) {
                                    {
                                        // Keyed on both context and state, so a new suggestions
                                        // value rebuilds the callback and it opens with the
                                        // current queryUsedForSuggestions.
                                        context.openSemanticSearch(
                                            state.queryUsedForSuggestions,
                                        )
                                    }
                                },
                            compact = state.isTablet,
                        ) {
                            // The row starts from the handler's saved index and offset and sends
                            // every change back to the handler, so the carousel position survives
                            // while the handler does. Click tracking is passed on to the handler
                            // unchanged.
                            RelatedItemsRow(
                                modifier = Modifier.padding(end = WarpTheme.dimensions.space2),
                                relatedItemsViewState = state,
                                initialFirstVisibleItemIndex = semanticSearchEntryPointHandler.relatedItemsScrollIndex,
                                initialFirstVisibleItemScrollOffset = semanticSearchEntryPointHandler.relatedItemsScrollOffset,
                                onScrollPositionChanged = remember(semanticSearchEntryPointHandler) { semanticSearchEntryPointHandler::onRelatedItemsScrollChanged },
                                onClickTracking =
                                    remember(semanticSearchEntryPointHandler) {
                                        { carouselItemClickTracking ->
                                            semanticSearchEntryPointHandler.trackCarouselItemClick(carouselItemClickTracking)
                                        }
                                    },
                            )
                        }
                    }
                }

                is RelatedSuggestionsBannerViewState -> {
                    // The banner state adds only a bottom spacing slot here. Any other state type
                    // adds no row.
                    item {
                        RecommerceEmptyStateRelatedBannerBottomSpaceSlot()
                    }
                }
            }
        }
    }
}
