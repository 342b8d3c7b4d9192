package com.oblera.nmp.recommerce.search.results

import com.oblera.nmp.recommerce.search.semanticsearch.data.experiment.ExploreEntryPointExperiment
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases.GetSemanticSearchResultsUseCase
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.CarouselItemClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchEntryPointTracker
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedItemsViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSuggestionsBannerViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSuggestionsViewState
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment

/**
 * The AI search's entry point on a recommerce result page (written from its callers, the page's empty state and the
 * page view): for a search without hits, the listings the AI search finds for the same words, shown as a carousel that
 * leads on to the AI search, or its banner when it finds none; where the carousel was scrolled to; and the taps on
 * its listings, which [entryPointTracker] tracks.
 */
class SemanticSearchEntryPointHandler(
    private val getSemanticSearchResultsUseCase: GetSemanticSearchResultsUseCase,
    private val entryPointTracker: SemanticSearchEntryPointTracker,
) {
    private val scope = MainScope()
    private var loading: Job? = null

    private val _primaryEntryPointState = MutableStateFlow<RelatedSuggestionsViewState?>(null)
    val primaryEntryPointState: StateFlow<RelatedSuggestionsViewState?> = _primaryEntryPointState.asStateFlow()

    /** The carousel of a result list long enough for a second entry point (none yet: the list shows the first). */
    val secondaryEntryPointState: StateFlow<RelatedSuggestionsViewState?> = MutableStateFlow<RelatedSuggestionsViewState?>(null).asStateFlow()

    var relatedSearchesScrollOffset: Int = 0
        private set
    var relatedItemsScrollIndex: Int = 0
        private set
    var relatedItemsScrollOffset: Int = 0
        private set

    /** The AI search serves every recommerce search in this build. */
    fun isSemanticSearchAvailable(): Boolean = true

    /** The entry point's variant on this page: no experiment runs in this build, so the control. */
    fun getExploreEntryPointExperiment(): ExploreEntryPointExperiment = ExploreEntryPointExperiment.CONTROL

    fun isExperimentVariantActive(variant: ExploreEntryPointExperiment): Boolean =
        isSemanticSearchAvailable() && getExploreEntryPointExperiment() == variant

    /** Where the first entry point goes among [totalItemCount] results: after the first rows, or at the list's end. */
    fun calculatePrimaryEntryPointPosition(totalItemCount: Int): Int = minOf(totalItemCount, PRIMARY_POSITION)

    /** Where the second entry point goes among [totalItemCount] results (past the first one). */
    fun calculateSecondaryEntryPointPosition(totalItemCount: Int): Int = minOf(totalItemCount + 1, SECONDARY_POSITION)

    /** Looks up the AI search's listings for the words ("q") of the search in [params], which found nothing. */
    fun loadPrimaryEntryPointForEmptyState(params: Map<String, List<String>>) {
        val query = params["q"]?.firstOrNull()?.trim().orEmpty()
        loading?.cancel()
        relatedItemsScrollIndex = 0
        relatedItemsScrollOffset = 0
        if (query.isEmpty()) {
            _primaryEntryPointState.value = RelatedSuggestionsBannerViewState
            return
        }
        loading = scope.launch {
            val found = getSemanticSearchResultsUseCase.execute(query, emptyMap(), null) as? SemanticSearchResultModel
            _primaryEntryPointState.value =
                found?.results?.takeIf { it.isNotEmpty() }?.let { results ->
                    RelatedItemsViewState(
                        responseId = query,
                        queryUsedForSuggestions = query,
                        suggestions = results.map { RelatedItemViewState(it.id, it.imageUrl.orEmpty(), it.priceInfo, it.heading) },
                        isTablet = AppEnvironment.isTablet(),
                    )
                } ?: RelatedSuggestionsBannerViewState
        }
    }

    fun onRelatedItemsScrollChanged(index: Int, offset: Int) {
        relatedItemsScrollIndex = index
        relatedItemsScrollOffset = offset
    }

    fun updateRelatedSearchesScrollPosition(offset: Int) {
        relatedSearchesScrollOffset = offset
    }

    fun trackExploreEntrypointClicked() = entryPointTracker.trackEntryPointClick("explore-entry-point")

    fun trackBannerClick(label: String) = entryPointTracker.trackEntryPointClick(label)

    fun trackCarouselItemClick(carouselItemClickTracking: CarouselItemClickTracking) =
        entryPointTracker.trackCarouselItemClick(carouselItemClickTracking)

    /** Stops a lookup still running, when the page goes. */
    fun dispose() = scope.cancel()

    private companion object {
        const val PRIMARY_POSITION = 12
        const val SECONDARY_POSITION = 36
    }
}
