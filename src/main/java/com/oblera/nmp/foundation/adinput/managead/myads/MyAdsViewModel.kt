/*
 * Drives the My Ads screen. It watches login state, the debounced search text and the selected
 * facet, and on each change either fetches the user's ad summaries or shows a logged-out state. A
 * full fetch runs the ad summary request and the optional migration status request side by side,
 * then maps the result into one MyAdsUiState exposed through state. Paging appends further pages
 * to an existing Results state by offset. Every full fetch cancels any fetch or page request still
 * running, so only the latest query's answer reaches state.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import android.content.res.Resources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.AdInputTracking
import no.fenrivex.adinput.data.adSummary.AdSummariesResult
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.toAdSummaryItem
import com.talvimex.corexp.appbar.TabData

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

import no.fenrivex.android.Feature
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState
import no.fenrivex.formatting.date.NmpDateFormatter

class MyAdsViewModel(
    private val loginState: LoginState,
    private val adSummaryService: AdSummaryService,
    private val bapMigrationService: BapMigrationService,
    private val dateFormatter: NmpDateFormatter,
    private val resources: Resources,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Id of the chosen facet tab, or null for none. It is read at request time rather than passed
     * along.
     */
    private val _selectedFaucet = MutableStateFlow<String?>(null)
    val searchQuery = MutableStateFlow<String?>(null)
    private val _state = MutableStateFlow<MyAdsUiState>(MyAdsUiState.Initial)
    val state: StateFlow<MyAdsUiState> = _state
    /**
     * Kept so that the next full fetch can cancel an earlier request that is still running.
     */
    private var fetchJob: Job? = null
    private var fetchMoreJob: Job? = null

    fun onSearchQueryChanged(query: String?) {
        searchQuery.value = query
    }

    fun onSelectedFacetChanged(tab: TabData) {
        // Tab changes are ignored unless results are shown. Only the Results state has facets to
        // pick from.
        if (_state.value is MyAdsUiState.Results) {
            _selectedFaucet.value = tab.id
        }
    }

    /**
     * combine emits whenever any of the three inputs changes, and only after each has produced a
     * value. The query and facet values are dropped here because fetchAds reads their current
     * values itself.
     */
    init {
        viewModelScope.launch {
            // Listen for login state, search query and facet changes
            combine(
                loginState.isLoggedInFlow(),
                searchQuery.debounce(200),
                _selectedFaucet,
            ) { isLoggedIn, _, _ -> isLoggedIn }
                .collect { isLoggedIn ->
                    if (isLoggedIn) {
                        load()
                    } else {
                        _state.value = MyAdsUiState.LoggedOut()

                    }
                }
        }
    }


    /**
     * Load the ads current filter (full load)
     */
    fun load() {
        val currentState = _state.value
        // A full load keeps the content already on screen and only raises isLoading. From Initial
        // or LoggedOut it starts again at Initial.
        _state.value = when (currentState) {
            is MyAdsUiState.Results -> currentState.copy(isLoading = true)
            is MyAdsUiState.Empty -> currentState.copy(isLoading = true)
            is MyAdsUiState.Error -> currentState.copy(isLoading = true)
            is MyAdsUiState.Message -> currentState.copy(isLoading = true)
            else -> MyAdsUiState.Initial
        }

        fetchAds()
    }

    /**
     * Refresh the ads current filters (manual refresh)
     */
    fun refresh() {
        val currentState = _state.value

        // Unlike load, a refresh from Initial or LoggedOut leaves the state as it is, but the
        // fetch still runs.
        _state.value = when (currentState) {
            is MyAdsUiState.Results -> currentState.copy(isRefreshing = true)
            is MyAdsUiState.Empty -> currentState.copy(isRefreshing = true)
            is MyAdsUiState.Error -> currentState.copy(isRefreshing = true)
            is MyAdsUiState.Message -> currentState.copy(isRefreshing = true)
            else -> currentState
        }

        fetchAds()
    }

    fun loadMore() {
        val currentState = _state.value
        // Pages only when results are shown, no page is already pending, and items remain. For
        // example, with 20 of 45 items loaded it fetches from offset 20. At 45 of 45 it does
        // nothing.
        if (currentState is MyAdsUiState.Results
            && !currentState.isLoadingMore
            && currentState.items.size < currentState.totalCount
        ) {
            _state.value = currentState.copy(isLoadingMore = true)

            fetchMoreAds(currentState.items.size)
        }
    }

    private fun fetchAds() {
        // Both jobs are cancelled so that a page for the old query cannot be appended to the new
        // results.
        fetchJob?.cancel()
        fetchMoreJob?.cancel()
        fetchJob = viewModelScope.launch {
            // Both requests run at once, and the state changes only after both finish. A migration
            // failure becomes null, so only the ad request can produce Error.
            val bapMigrationStatusDeferred = async { getBapMigrationStatus() }

            val userAdsDeferred = async { adSummaryService.getUserAdsEither(searchQuery.value, _selectedFaucet.value) }

            val bapMigrationStatus = bapMigrationStatusDeferred.await()
            val adSummariesResult = userAdsDeferred.await()

            when (adSummariesResult) {
                is Either.Right -> onFetchSuccess(adSummariesResult.value, bapMigrationStatus)
                is Either.Left -> _state.value = MyAdsUiState.Error(adSummariesResult.value)
            }
        }
    }

    private fun onFetchSuccess(
        adSummariesResult: AdSummariesResult,
        bapMigrationStatus: BapMigrationStatusResponse?,
    ) {
        _state.value = when {
            // Order matters: a server message wins over everything else. An empty list counts as
            // Empty only without a search phrase. An empty search result still becomes Results, so
            // the search bar and tabs stay visible.
            adSummariesResult.clientMessage != null -> {
                MyAdsUiState.Message(adSummariesResult.clientMessage)
            }
            adSummariesResult.summaries.isEmpty() && adSummariesResult.query.phrase.isNullOrBlank() -> {
                MyAdsUiState.Empty()
            }
            else -> {
                // The first facet shows its bare label. Every other facet uses a string resource
                // that combines its label and total.
                val mappedFacets = adSummariesResult.facets.mapIndexed { index, facet ->
                    TabData(
                        title = if (index == 0) {
                            facet.label
                        } else {
                            resources.getString(
                                R.string.my_ads_tab_title,
                                facet.label,
                                facet.total
                            )
                        },
                        id = facet.name,
                    )
                }

                // find initial selected facet if it exists
                val selectedFacet = _selectedFaucet.value?.let { selected ->
                    mappedFacets.firstOrNull { it.id == selected }
                }

                // Tracking fires only on the Results path. A missing phrase is sent as an empty
                // string.
                pulseTrackerHelper.track(
                    AdInputTracking.trackViewMyAds(
                        filtersQuery = adSummariesResult.query.phrase ?: "",
                        numItems = adSummariesResult.total.toString()
                    )
                )

                MyAdsUiState.Results(
                    appBarState = AppBarState(
                        query = adSummariesResult.query.phrase ?: "",
                        facets = mappedFacets,
                        selectedFacet = selectedFacet
                    ),
                    items = adSummariesResult.summaries.map { it.toAdSummaryItem(dateFormatter, resources) },
                    totalCount = adSummariesResult.total,
                    isLoading = false,
                    isRefreshing = false,
                    bapMigrationStatus = bapMigrationStatus,
                )

            }
        }
    }

    private fun fetchMoreAds(offset: Int) {
        fetchMoreJob = viewModelScope.launch {
            // Uses the query and facet current at launch, with the offset equal to the number of
            // items already loaded.
            when (val result = adSummaryService.getUserAdsEither(searchQuery.value, _selectedFaucet.value, offset)) {
                is Either.Right -> {
                    val newItems = result.value.summaries.map { it.toAdSummaryItem(dateFormatter, resources) }
                    // The state is read again after the request. If a full fetch has since
                    // replaced Results, the page is dropped.
                    val currentState = _state.value

                    if (currentState is MyAdsUiState.Results) {
                        // Duplicates by id are removed, keeping the first copy. If ad 7 ends page
                        // one and starts page two, it appears once.
                        _state.value = currentState.copy(
                            items = (currentState.items + newItems).distinctBy { it.id },
                            isLoadingMore = false
                        )
                    }
                }

                is Either.Left -> {
                    // On failure only the flag is cleared, so a later loadMore can try the same
                    // offset again.
                    val currentState = _state.value
                    if (currentState is MyAdsUiState.Results) {
                        _state.value = currentState.copy(isLoadingMore = false)
                    }
                }
            }
        }
    }

    private suspend fun getBapMigrationStatus(): BapMigrationStatusResponse? {
        // With the feature off, no request is made and no migration status is shown.
        if (!Feature.SET_BAP_MIGRATION_INFO_BOX.isSupported()) return null

        return when (val result = bapMigrationService.getBapMigrationStatus()) {
            is Either.Right -> result.value
            is Either.Left -> null
        }
    }

    /**
     * The same size is passed as both dimensions, with WIDTH as the dimension mode.
     */
    fun resolveUrl(url: String, size: Int): String = UrlResolver(
        url,
        UrlResolver.AddUrlDim.WIDTH
    ).resolveUrl(size, size)
}
