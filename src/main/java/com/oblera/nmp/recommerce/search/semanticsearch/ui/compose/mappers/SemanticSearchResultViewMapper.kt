/*
 * Maps semantic search view states to Compose elements, and the mapper itself keeps no state. The
 * related-search row and the grid result item are each wrapped in a visibility modifier with a
 * 0.75 threshold; a true flag from it triggers a tracking event through the caller's sendTracking
 * lambda. The further-info and feedback sections only forward their arguments to the matching
 * composables. Callers own every callback, so tracking and action handling happen outside this
 * class.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.recommerce.search.compose.SemanticSearchGridResultItem
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.AddVisibleItemViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.StartSuggestionViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.FeedbackSection
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SemanticSearchFurtherInfoItem
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.RelatedSearchesTextOnly
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RowConfig
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFurtherInfoViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewState
import com.oblera.nmp.recommerce.search.tracking.VisibleItemPulseDataHolder
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

/**
 * Composable-aware mapper for Semantic Search ResultView elements.
 * This mapper is responsible for creating Compose elements that can utilize Composable functions
 */
class SemanticSearchResultViewMapper {

    /**
     * Renders the text-only related searches. The same sendTracking lambda serves both the
     * visibility event built here and whatever tracking RelatedSearchesTextOnly sends itself.
     */
    @Composable
    fun CreateRelatedSearchWithTextView(
        relatedSearchTextOnlyViewState: RelatedSearchTextOnlyViewState,
        onRelatedSearchClick: (SemanticSearchAction) -> Unit,
        sendTracking: (SemanticSearchTrackingEvent) -> Unit,
    ) {
        RelatedSearchesTextOnly(
            modifier = Modifier.isVisiblePercentage(visibleThreshold = .75F) {
                // The lambda receives the visibility flag. Only true sends
                // StartSuggestionViewTracking, keyed by the view state's id as rawQueryId, and
                // false sends nothing.
                if (it) sendTracking(StartSuggestionViewTracking(rawQueryId = relatedSearchTextOnlyViewState.id))
            },
            state = relatedSearchTextOnlyViewState,
            onRelatedSearchClick = onRelatedSearchClick,
            sendTracking = sendTracking,
        )
    }

    /**
     * Renders one grid cell. rowConfig and the String click callback reach
     * SemanticSearchGridResultItem unchanged.
     */
    @Composable
    fun CreateSearchResultItem(
        recommerceSearchResultItemViewState: RecommerceSearchResultItemViewState,
        rowConfig: RowConfig,
        onClickResultItem: (String) -> Unit,
        sendTracking: (SemanticSearchTrackingEvent) -> Unit
    ) {
        SemanticSearchGridResultItem(
            modifier = Modifier.isVisiblePercentage(visibleThreshold = .75F) {
                // Items with a null rank are never tracked, even when visible. purchased is always
                // false here, and a null heading becomes the layoutType "n/a".
                if (it && recommerceSearchResultItemViewState.rank != null) sendTracking(
                    AddVisibleItemViewTracking(
                        visibleItemPulseDataHolder = VisibleItemPulseDataHolder(
                            adId = recommerceSearchResultItemViewState.adId,
                            rank = recommerceSearchResultItemViewState.rank,
                            purchased = false,
                            layoutType = recommerceSearchResultItemViewState.heading ?: "n/a"
                        )
                    )
                )
            },
            resultEntry = recommerceSearchResultItemViewState,
            rowConfig = rowConfig,
            onClick = onClickResultItem
        )
    }

    /**
     * Only forwards its arguments. closeBottomSheet is renamed to onCloseBottomSheet on the way
     * through.
     */
    @Composable
    fun CreateFurtherInfoSection(
        viewState: SemanticSearchFurtherInfoViewState,
        closeBottomSheet: () -> Unit,
        sendAction: (SemanticSearchAction) -> Unit,
    ) {
        SemanticSearchFurtherInfoItem(
            viewState = viewState,
            onCloseBottomSheet = closeBottomSheet,
            sendAction = sendAction
        )
    }

    /**
     * Only forwards its arguments. Unlike the two methods above, this one adds no visibility
     * tracking, so any tracking comes from FeedbackSection via sendTracking.
     */
    @Composable
    fun CreateFeedbackSection(
        sendTracking: (SemanticSearchTrackingEvent) -> Unit,
        sendAction: (SemanticSearchAction) -> Unit,
        onOpenFeedbackForm: () -> Unit,
        ) {
        FeedbackSection(
            sendTracking = sendTracking,
            sendAction = sendAction,
            onOpenFeedbackForm = onOpenFeedbackForm
        )
    }
}
