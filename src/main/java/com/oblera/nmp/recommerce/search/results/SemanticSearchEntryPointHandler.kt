package com.oblera.nmp.recommerce.search.results

import com.oblera.nmp.recommerce.search.usecases.GetRelatedItemsUseCase
import com.oblera.nmp.recommerce.search.usecases.GetRelatedSearchSuggestionsUseCase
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment

/**
 * The AI search's entry point on a recommerce result page (written from its callers, the page's empty state and the
 * page view): for a search without hits, the listings the AI search finds for the same words, shown as a carousel that
 * leads on to the AI search, or its banner when it finds none; where the carousel was scrolled to; and the taps on
 * its listings, which [entryPointTracker] tracks. The related searches' and items' use cases that recommerceSearchModule
 * hands it are not read yet.
 */
@Suppress("UNUSED_PARAMETER")
class SemanticSearchEntryPointHandler(
    private val getSemanticSearchResultsUseCase: GetSemanticSearchResultsUseCase,
    getRelatedSearchSuggestionsUseCase: GetRelatedSearchSuggestionsUseCase,
    getRelatedItemsUseCase: GetRelatedItemsUseCase,
    private val entryPointTracker: SemanticSearchEntryPointTracker,
) {
    private val scope = MainScope()
    private var loading: Job? = null

    private val _primaryEntryPointState = MutableStateFlow<RelatedSuggestionsViewState?>(null)
    val primaryEntryPointState: StateFlow<RelatedSuggestionsViewState?> = _primaryEntryPointState.asStateFlow()

    /** The carousel of the second entry point, in a result list long enough for it. */
    private val _secondaryEntryPointState = MutableStateFlow<RelatedSuggestionsViewState?>(null)
    val secondaryEntryPointState: StateFlow<RelatedSuggestionsViewState?> = _secondaryEntryPointState.asStateFlow()
    private var secondaryLoading: Job? = null
    private var viewTracking: Job? = null

    var relatedSearchesScrollOffset: Int = 0
        private set
    var relatedItemsScrollIndex: Int = 0
        private set
    var relatedItemsScrollOffset: Int = 0
        private set

    /** Told the entry point's config when it comes later than the page; null when the page goes. */
    private var onExploreEntryPointConfigReady: ((ExploreEntryPointConfig) -> Unit)? = null

    /**
     * The config is known at once in this build (no experiment to wait for), so the page applies it itself; a
     * callback set here is kept until the page clears it.
     */
    fun setOnExploreEntryPointConfigReady(callback: ((ExploreEntryPointConfig) -> Unit)?) {
        onExploreEntryPointConfigReady = callback
    }

    /** Whether the result list shows the first entry point: its listings or banner came. */
    fun shouldShowPrimaryEntryPoint(): Boolean = _primaryEntryPointState.value != null

    /** Whether a list of [resultCount] results shows the second entry point: long enough, and its listings came. */
    fun shouldShowSecondaryEntryPoint(resultCount: Int): Boolean =
        resultCount >= SECONDARY_MIN_ITEMS && _secondaryEntryPointState.value != null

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
        relatedItemsScrollIndex = 0
        relatedItemsScrollOffset = 0
        loading = load(params, _primaryEntryPointState, loading)
    }

    /** Loads the first entry point's listings once the list is bound near its place ([currentPosition] of [totalItems]). */
    fun checkAndTriggerPrimaryEntryPointLoad(currentPosition: Int, totalItems: Int, searchParams: Map<String, List<String>>) {
        if (_primaryEntryPointState.value == null && loading == null &&
            currentPosition + LOOKAHEAD >= calculatePrimaryEntryPointPosition(totalItems)
        ) loading = load(searchParams, _primaryEntryPointState, null)
    }

    /** Loads the second entry point's listings once the list is bound near its place, in a list long enough for it. */
    fun checkAndTriggerSecondaryEntryPointLoad(currentPosition: Int, totalItems: Int, searchParams: Map<String, List<String>>) {
        if (totalItems >= SECONDARY_MIN_ITEMS && _secondaryEntryPointState.value == null && secondaryLoading == null &&
            currentPosition + LOOKAHEAD >= calculateSecondaryEntryPointPosition(totalItems)
        ) secondaryLoading = load(searchParams, _secondaryEntryPointState, null)
    }

    /** Counts an entry point as seen once it stays on screen a moment; [cancelEntryPointViewTracking] stops that. */
    fun trackEntryPointView() {
        viewTracking?.cancel()
        viewTracking = scope.launch {
            delay(VIEW_DELAY_MS)
            entryPointTracker.trackEntryPointView()
        }
    }

    fun cancelEntryPointViewTracking() {
        viewTracking?.cancel()
        viewTracking = null
    }

    private fun load(
        params: Map<String, List<String>>,
        target: MutableStateFlow<RelatedSuggestionsViewState?>,
        running: Job?,
    ): Job? {
        val query = params["q"]?.firstOrNull()?.trim().orEmpty()
        running?.cancel()
        if (query.isEmpty()) {
            target.value = RelatedSuggestionsBannerViewState
            return null
        }
        return scope.launch {
            val found = getSemanticSearchResultsUseCase.execute(query, emptyMap(), null) as? SemanticSearchResultModel
            target.value =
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

    fun trackExploreEntrypointCloseButtonClicked() = entryPointTracker.trackEntryPointClick("explore-entry-point-close")

    fun trackBannerClick(label: String) = entryPointTracker.trackEntryPointClick(label)

    fun trackCarouselItemClick(carouselItemClickTracking: CarouselItemClickTracking) =
        entryPointTracker.trackCarouselItemClick(carouselItemClickTracking)

    /** Stops a lookup still running, when the page goes. */
    fun dispose() = scope.cancel()

    private companion object {
        const val PRIMARY_POSITION = 12
        const val SECONDARY_POSITION = 36
        const val SECONDARY_MIN_ITEMS = 14
        const val LOOKAHEAD = 6
        const val VIEW_DELAY_MS = 1000L
    }
}
