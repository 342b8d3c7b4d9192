/*
 * Turns a related-suggestions view state into the matching Compose entry point: a banner, a
 * carousel of related searches, or a carousel of related items. The one composable picks a layout
 * from the state's concrete type. It wires each piece to the passed handler, which supplies saved
 * scroll positions and receives click and scroll callbacks. Both carousels share a footer that
 * opens semantic search with the state's query. A null state, or any other subtype, renders
 * nothing.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.results.SemanticSearchEntryPointHandler
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.ExploreCarousel
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.RelatedItemsRow
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.RelatedSearchesBanner
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.RelatedSearchesRow
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedItemsViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchWithImagesViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSuggestionsBannerViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSuggestionsViewState
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Has no fields, so what it renders depends only on the arguments of each call.
 */
class RelatedSearchesEntryPointViewMapper() {
    @Composable
    fun CreateEntryPoint(
        viewState: RelatedSuggestionsViewState?,
        handler: SemanticSearchEntryPointHandler
    ) {
        // The branch is chosen by runtime type, so each new state object recomposes into whichever
        // layout its type calls for.
        when (viewState) {
            is RelatedSuggestionsBannerViewState -> {
                // The banner takes no data from the state; its search callback is bound directly
                // to the handler's trackBannerClick.
                RelatedSearchesBanner(
                    onSearch = handler::trackBannerClick
                )
            }

            is RelatedSearchWithImagesViewState -> {
                // Read during composition because the footer click runs later, outside
                // composition, and needs a Context to start the search.
                val context = LocalContext.current
                // compact follows isTablet, so tablet layouts get the compact carousel.
                ExploreCarousel(
                    title = stringResource(
                        viewState.title
                    ),
                    badgeLabel = stringResource(viewState.badgeLabel),
                    subtitle = stringResource(viewState.subTitle),
                    footerText = stringResource(
                        R.string.recommerce_semantic_search_generic_card_button
                    ),
                    onFooterClick = remember(context, viewState) {
                        {
                            // The lambda is remembered, keyed on context and viewState. It keeps
                            // its identity across recompositions and is rebuilt only when either
                            // key changes, so it always captures the current query.
                            context.openSemanticSearch(viewState.queryUsedForSuggestions)
                        }
                    },
                    compact = viewState.isTablet
                ) {
                    // The row starts at the handler's saved offset and reports every change back
                    // through the handler, so the handler can return the same position on a later
                    // composition.
                    RelatedSearchesRow(
                        modifier = Modifier.padding(end = WarpTheme.dimensions.space2),
                        recommendationId = viewState.id,
                        items = viewState.suggestions,
                        queryUsedForSuggestions = viewState.queryUsedForSuggestions,
                        initialScrollPosition = handler.relatedSearchesScrollOffset,
                        onScrollPositionChanged = handler::updateRelatedSearchesScrollPosition,
                        onItemClick = handler::trackCarouselItemClick
                    )
                }
            }

            is RelatedItemsViewState -> {
                // Same Context lookup as the search carousel, but the footer uses the
                // item-specific see-more text instead of the generic card button.
                val context = LocalContext.current
                ExploreCarousel(
                    title = stringResource(viewState.title),
                    badgeLabel = stringResource(viewState.badgeLabel),
                    subtitle = stringResource(viewState.subTitle),
                    footerText = stringResource(
                        R.string.recommerce_semantic_search_see_more_items
                    ),
                    onFooterClick = remember(context, viewState) {
                        {
                            // Opens semantic search with the query the items were suggested for,
                            // not with any single item.
                            context.openSemanticSearch(viewState.queryUsedForSuggestions)
                        }
                    },
                    compact = viewState.isTablet
                ) {
                    // Unlike the search row, this row restores both the first visible index and
                    // the offset within that item. It receives the whole state rather than
                    // separate fields, and its item clicks go to the same trackCarouselItemClick
                    // as search suggestions.
                    RelatedItemsRow(
                        modifier = Modifier.padding(end = WarpTheme.dimensions.space2),
                        relatedItemsViewState = viewState,
                        initialFirstVisibleItemIndex = handler.relatedItemsScrollIndex,
                        initialFirstVisibleItemScrollOffset = handler.relatedItemsScrollOffset,
                        onScrollPositionChanged = handler::onRelatedItemsScrollChanged,
                        onClickTracking = handler::trackCarouselItemClick
                    )
                }
            }
            else -> {}
        }
    }
}
