/*
 * Turns page intents into Orbit intents that reduce JobNewSearchState and post side effects.
 * processIntent routes each intent. A sort change, a picked suggestion and a removed filter all
 * rebuild the parameters from the state and rerun the search through runInitializeSearch with the
 * current key and savedSearchId. Retry and paging read the key, parameters and paging fields
 * straight from the state. Handlers that search, page, save or load suggestions do nothing while
 * the state holds no search key.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import androidx.lifecycle.ViewModel
import com.oblera.nmp.job.search.featureflags.JobFeatureFlags
import com.oblera.nmp.job.search.newsearch.domain.managers.SearchParameterManager
import com.oblera.nmp.job.search.newsearch.domain.managers.SortPreferenceManager
import com.oblera.nmp.job.search.newsearch.domain.model.JobNewSearchFilterState
import com.oblera.nmp.job.search.newsearch.domain.model.JobSearchResults
import com.oblera.nmp.job.search.newsearch.domain.model.SearchResultData
import com.oblera.nmp.job.search.newsearch.domain.usecase.AutocompleteSuggestionsCollector
import com.oblera.nmp.job.search.newsearch.domain.usecase.GetAutocompleteSuggestionsUseCase
import com.oblera.nmp.job.search.newsearch.domain.usecases.AIJobSummaryState
import com.oblera.nmp.job.search.newsearch.domain.usecases.GetAIJobSummaryUseCase
import com.oblera.nmp.job.search.newsearch.domain.usecases.GetSearchResultsUseCase
import com.oblera.nmp.job.search.newsearch.domain.usecases.LoadNextPageUseCase
import com.oblera.nmp.job.search.newsearch.tracking.JobNewSearchTracking
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.createNotificationList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

/**
 * The new job search page's view model: runs the search of its key and parameters, pages on, and keeps the sheets,
 * saved search and AI summary of the page. Each intent is handed to its reducer.
 */
class JobNewSearchViewModel(
    private val getSearchResultsUseCase: GetSearchResultsUseCase,
    private val loadNextPageUseCase: LoadNextPageUseCase,
    private val getAIJobSummaryUseCase: GetAIJobSummaryUseCase,
    private val getAutocompleteSuggestionsUseCase: GetAutocompleteSuggestionsUseCase,
    private val savedSearchesRepository: SavedSearchesRepository,
    internal val pulseTrackerHelper: PulseTrackerHelper,
    internal val jobNewSearchTracking: JobNewSearchTracking,
    internal val stringResourceProvider: ResourceProvider,
    internal val sortPreferenceManager: SortPreferenceManager,
    internal val searchParameterManager: SearchParameterManager,
    internal val filteredResultState: JobNewSearchFilterState,
    internal val eventCollector: EventCollector,
    internal val jobFeatureFlags: JobFeatureFlags,
) : ViewModel(), ContainerHost<JobNewSearchState, JobNewSearchSideEffect> {
    /**
     * Starts from the defaults of JobNewSearchState: no key, empty parameters and results Initial.
     */
    override val container = container<JobNewSearchState, JobNewSearchSideEffect>(JobNewSearchState())

    val snackbarHostState = FinnSnackbarHostState()

    /** The results of the search so far, all pages merged; the tracker reports clicks against them. */
    internal var latestSearchResults: JobSearchResults? = null

    /**
     * Every branch either launches an Orbit intent or calls a helper that launches one, except
     * OnResultItemViewed, which is ignored.
     */
    fun processIntent(intent: JobNewSearchIntent) {
        when (intent) {
            is JobNewSearchIntent.InitializeSearch -> intent { runInitializeSearch(this, intent) }
            is JobNewSearchIntent.UpdateSearchQuery -> loadSuggestions(intent.query)
            is JobNewSearchIntent.SelectAutocompleteSuggestion -> searchWith("q", listOf(intent.suggestion))
            is JobNewSearchIntent.RemoveFilter -> searchWith(intent.filterId, null)
            is JobNewSearchIntent.ChangeSortOrder -> intent {
                // The sheet closes and the new sort is recorded even when no search key exists
                // yet, in which case no search follows.
                reduce { state.copy(currentSortValue = intent.sortValue, isShowingSortBottomSheet = false) }
                // Map plus replaces an earlier sort entry: with params {q=[a], sort=[x]} and sort
                // value y, the search reruns with {q=[a], sort=[y]}.
                state.searchKey?.let { key ->
                    runInitializeSearch(this, JobNewSearchIntent.InitializeSearch(key, state.searchParams + ("sort" to listOf(intent.sortValue)), state.savedSearchId))
                }
            }
            JobNewSearchIntent.LoadMoreResults -> loadMore()
            JobNewSearchIntent.RetrySearch -> handleExecuteSearch()
            JobNewSearchIntent.SaveSearch -> intent {
                // Example: with no title and q=[nurse, cook], the name offered is nurse.
                postSideEffect(JobNewSearchSideEffect.NavigateToSaveSearch(state.title ?: state.searchParams["q"]?.firstOrNull().orEmpty()))
            }
            is JobNewSearchIntent.OnResultItemClicked -> intent { runResultItemClicked(this, intent.adId) }
            is JobNewSearchIntent.OnResultItemViewed -> Unit
            is JobNewSearchIntent.OpenJobAdFromAISummary -> intent {
                // The summary is hidden before the navigation is posted.
                hideAISummary()
                postSideEffect(JobNewSearchSideEffect.NavigateToJobAd(intent.adId))
            }
            JobNewSearchIntent.HideAISummary -> intent { hideAISummary() }
            is JobNewSearchIntent.ToggleFilterBottomSheet -> intent { handleToggleFilterBottomSheet(intent.visible, this@JobNewSearchViewModel) }
            is JobNewSearchIntent.ToggleSortBottomSheet -> intent { handleToggleSortBottomSheet(intent.visible, this@JobNewSearchViewModel) }
            is JobNewSearchIntent.ToggleLegalScreen -> intent { handleToggleLegalScreen(intent.visible) }
            is JobNewSearchIntent.ToggleMapView -> intent { handleToggleMapView(intent.enabled, this@JobNewSearchViewModel) }
        }
    }

    /** Runs the first page of the search that the state holds. */
    internal fun handleExecuteSearch() = intent {
        // Without a key there is nothing to search, and the state is left unchanged, not even set
        // to Loading.
        val searchKey = state.searchKey ?: return@intent
        reduce { state.copy(searchResults = SearchResultsState.Loading) }
        // A failure is first turned into a SearchError with SearchError.from, then handed to
        // handleSearchError.
        getSearchResultsUseCase(searchKey, state.searchParams).fold(
            onSuccess = { handleSearchSuccess(this, it) },
            onFailure = { handleSearchError(this, com.oblera.nmp.job.search.newsearch.domain.model.SearchError.from(it)) },
        )
    }

    private fun loadMore() = intent {
        val searchKey = state.searchKey ?: return@intent
        // Stops at the last page and stops a second request while one is running; isLoadingMore is
        // raised before the call, so repeated LoadMoreResults intents end here.
        if (!state.hasMore || state.isLoadingMore) return@intent
        reduce { state.copy(isLoadingMore = true) }
        // The next page is asked for with the page counter and paging token from the state, and
        // with the same key and parameters as the first page.
        loadNextPageUseCase(state.currentPage, state.pagingParam, searchKey, state.searchParams).fold(
            onSuccess = { runLoadMoreSuccess(this, it) },
            onFailure = { runLoadMoreError(this, com.oblera.nmp.job.search.newsearch.domain.model.SearchError.from(it)) },
        )
    }

    /** The search again with [key] set to [values] (or without it when null). */
    private fun searchWith(key: String, values: List<String>?) = intent {
        val searchKey = state.searchKey ?: return@intent
        // A null value removes the key and a list replaces it: removing filter b from {q=[a],
        // b=[c]} leaves {q=[a]}, and suggestion d sets q to [d].
        val params = if (values == null) state.searchParams - key else state.searchParams + (key to values)
        runInitializeSearch(this, JobNewSearchIntent.InitializeSearch(searchKey, params, state.savedSearchId))
    }

    /**
     * The intent job collecting suggestions for the latest query.
     */
    private var suggestionsJob: Job? = null

    private fun loadSuggestions(term: String) = intent {
        val searchKey = state.searchKey ?: return@intent
        // The collector gets the key's toString(), and each list it emits goes to setSuggestions.
        AutocompleteSuggestionsCollector(term, getAutocompleteSuggestionsUseCase, searchKey.toString())
            .collect(FlowCollector { setSuggestions(it) })
    }.also { job ->
        suggestionsJob?.cancel()
        // The previous query's collection is cancelled and replaced by this one, so only the
        // latest query keeps feeding suggestions.
        suggestionsJob = job
    }

    /** Loads the AI summary of [adId] into the state, showing it as loading meanwhile. */
    internal fun showAISummary(adId: Long) = intent {
        // Clears any earlier summary and records which ad is loading, so the loading state belongs
        // to this ad.
        reduce { state.copy(aiSummaryId = adId, aiSummaryLoading = true, aiSummary = null) }
        when (val summary = getAIJobSummaryUseCase.loadAISummaryWithState(adId)) {
            is AIJobSummaryState.Success -> reduce { state.copy(aiSummary = summary.response, aiSummaryLoading = false) }
            is AIJobSummaryState.Error -> {
                hideAISummary()
                // On a failed summary the page falls back to the ad's detail page.
                postSideEffect(JobNewSearchSideEffect.NavigateToDetail(adId))
            }
        }
    }

    /** Hands the search's filters to the filter sheet's state. */
    internal fun refreshFilters(searchResultData: SearchResultData, params: Map<String, List<String>>) {
        filteredResultState.setParams(params)
        // The key given to the filter state comes from the result data, not from this view model's
        // state.
        filteredResultState.setSearchKey(searchResultData.searchKey)
    }

    /** Saves the page's search as [title] with the notifications chosen, and tells the page whether it went. */
    fun saveNewSearch(title: String, push: Boolean, email: Boolean, notificationCenter: Boolean) = intent {
        val searchKey = state.searchKey ?: return@intent
        // The list starts empty, so only the three flags chosen here decide the notifications.
        val notifications = createNotificationList(emptyList(), push, email, notificationCenter)
        // The repository answers through the two callbacks, and each opens its own intent to
        // update the state or post the outcome.
        savedSearchesRepository.newSaveSearch(
            SavedSearch.New(title, searchKey.name, state.searchParams, notifications),
            { saved ->
                intent {
                    // Storing the new id marks the page's search as saved.
                    refreshSavedSearchId(saved.id)
                    postSideEffect(JobNewSearchSideEffect.SavedSearchCreatedSuccessfully)
                }
            },
            { intent { postSideEffect(JobNewSearchSideEffect.SavedSearchCreationFailed) } },
        )
    }

    /** Marks the search as saved when the user has saved one with the same key and parameters. */
    internal fun refreshSavedSearchId(params: Map<String, List<String>>, searchKey: String) = intent {
        // Any error from the lookup is caught and becomes null, which refreshSavedSearchId then
        // receives like a search with no match.
        val id = runCatching { savedSearchesRepository.findSavedSearchIdByParams(params, searchKey, listOf("sort")) }.getOrNull()
        refreshSavedSearchId(id)
    }
}
