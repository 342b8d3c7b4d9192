package com.oblera.nmp.recommerce.search.container

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.list.FoundationSearchResultItem
import com.oblera.nmp.foundation.search.list.SearchResultItem
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.recommerce.search.list.RecommerceSearchListViewStateMapper
import com.oblera.nmp.recommerce.search.list.SearchListInput
import com.oblera.nmp.recommerce.search.results.SemanticSearchEntryPointHandler
import com.oblera.nmp.recommerce.search.results.VariantEBottomCardHandler
import com.oblera.nmp.recommerce.search.tracking.SearchResultTracking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import no.fenrivex.android.Feature
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.commons.Vertical
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope

/**
 * ViewModel that drives the Compose search results list.
 *
 * It converts raw search data ([SearchListInput]) into an ordered [List] of
 * [SearchResultItem]s via [RecommerceSearchListViewStateMapper] and exposes that list
 * as a [StateFlow].
 *
 * Supports both first-page and pagination appends. This ViewModel tracks seen ad-IDs and
 * forwards the mapped state.
 */
class RecommerceSearchContainerViewModel : ViewModel(), KoinScopeComponent {
    /**
     * Created on first use and closed in onCleared, after the handlers it provides are disposed.
     */
    override val scope: Scope by lazy { createScope(this) }

    private val mapper: RecommerceSearchListViewStateMapper by inject()
    private val feedbackHandler: FeedbackHandler by inject()
    private val contentCardHandler: ContentCardHandler by inject()

    /**
     * The current list of [SearchResultItem]s to render in the Compose search results
     * list. Updated by [updateSearchList], [appendSearchPage] and [removeFromList].
     */
    private val _searchListState = MutableStateFlow<List<SearchResultItem>>(emptyList())
    val searchListState: StateFlow<List<SearchResultItem>> = _searchListState.asStateFlow()

    /**
     * Whether a pagination append is currently in flight. Updated through [setLoadingMore].
     */
    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    /**
     * Tracks ad-IDs already present in the list.
     *
     * Used by [appendSearchPage] to deduplicate incoming pages: ads already shown
     * in an earlier page are filtered out before the list is updated.
     *
     * - Cleared and reseeded in [updateSearchList].
     * - Extended with the newly appended ad-IDs in [appendSearchPage].
     */
    private val seenAdIds = mutableSetOf<String>()

    init {
        // Listen for feedback dismissal or content card state changes and remove the corresponding item from the list
        if (Feature.RECOMMERCE_SEARCH_COMPOSE_LIST_DEV.isSupported()) {
            viewModelScope.launch {
                feedbackHandler.reviewFeedbackState
                    .asFlow()
                    .filter { it == FeedbackState.DISMISSED }
                    .collect {
                        removeFromList(LegacyFeedback)
                    }
            }
            viewModelScope.launch {
                feedbackHandler.ratingFeedbackState
                    .asFlow()
                    .filter { it == FeedbackState.DISMISSED }
                    .collect {
                        removeFromList(RatingFeedback)
                    }
            }
            viewModelScope.launch {
                contentCardHandler.contentCardState(Vertical.BAP)
                    .asFlow()
                    .filter { it is ContentCardState.Empty }
                    .collect {
                        removeFromList(SearchContentCard)
                    }
            }
        }
    }

    /**
     * Maps [input] into an ordered [List] of [SearchResultItem]s and updates
     * [searchListState].
     *
     * Also reseeds [seenAdIds] so that subsequent scroll-appends via [appendSearchPage] can
     * deduplicate against ads already shown on this page.
     */
    fun updateSearchList(input: SearchListInput) {
        // Cleared first so IDs from a previous search don't filter ads out of appends to this one.
        seenAdIds.clear()
        seenAdIds.addAll(input.results.map { it.adId.toString() })
        // The whole list is replaced, so items added earlier by appendSearchPage are dropped.
        _searchListState.value = mapper.mapResultList(input)
        feedbackHandler.updateFeedbackStates()
    }

    /**
     * Appends new content items from [input] after the existing list and updates [searchListState].
     *
     * Only ads **not already in [seenAdIds]** are added.
     */
    fun appendSearchPage(input: SearchListInput) {
        // Read before the new IDs are added: this is how many ads are already in the list, so the
        // mapper continues positions from there. With 20 ads seen and 2 columns, new ads start at
        // index 20, on row 10.
        val startAdsColumn = seenAdIds.size
        // Only IDs already in the list are filtered out here, so an ad shown on an earlier page is
        // never appended twice.
        val newAds = input.results.filter { it.adId.toString() !in seenAdIds }
        seenAdIds.addAll(newAds.map { it.adId.toString() })
        // The mapper never gets a row width below 1, so a columns value of 0 or less is treated as
        // a single column.
        val adsPerRow = input.columns.coerceAtLeast(1)
        _searchListState.value = mapper.mapNewPage(_searchListState.value, newAds, startAdsColumn, adsPerRow)
        feedbackHandler.updateFeedbackStates()
    }

    /**
     * Removes every item of the matching type. Does nothing while the compose list feature is
     * unsupported or no such item exists.
     */
    fun removeFromList(searchActionCell: SearchActionCell) {
        if (Feature.RECOMMERCE_SEARCH_COMPOSE_LIST_DEV.isSupported()) {
            when (searchActionCell) {
                is SaveSearchHintHeader -> {
                    // filterNot builds a new list. If nothing matches, the result equals the
                    // current value and StateFlow emits nothing.
                    _searchListState.value = _searchListState.value.filterNot {
                        it is FoundationSearchResultItem.SaveSearchHintItem
                    }
                }

                is LegacyFeedback -> {
                    _searchListState.value = _searchListState.value.filterNot {
                        it is FoundationSearchResultItem.LegacyFeedbackItem
                    }
                }

                is RatingFeedback -> {
                    _searchListState.value = _searchListState.value.filterNot {
                        it is FoundationSearchResultItem.RatingFeedbackItem
                    }
                }

                is SearchContentCard -> {
                    _searchListState.value = _searchListState.value.filterNot {
                        it is FoundationSearchResultItem.ContentCardItem
                    }
                }
            }
        }
    }

    fun setLoadingMore(isLoading: Boolean) {
        _isLoadingMore.value = isLoading
    }

    /**
     * Handlers are taken from the scope and disposed before the scope is closed, because Koin rejects
     * lookups on a closed scope.
     */
    override fun onCleared() {
        feedbackHandler.dispose()
        scope.get<SemanticSearchEntryPointHandler>().dispose()
        scope.get<VariantEBottomCardHandler>().dispose()
        scope.get<SearchResultTracking>().cancelTrackingScope()
        super.onCleared()
        scope.close()
    }
}
