/*
 * Fetches a first batch of discovery recommendations for one of four request kinds, publishes it
 * through a nullable state flow, and appends further pages on demand. Each successful first batch
 * fills a queue of relative next-page URLs; loadMore takes the head, resolves it, and pops it only
 * after a successful fetch, so a failed page stays queued and is retried by the next call. One
 * load-more job at a time fetches pages, and each successful first batch cancels that job and
 * replaces the queue. Clicks, displays and external links go to the navigation and auth
 * collaborators, and login changes are copied into isLoggedIn.
 */
package no.fenrivex.android.recommendations

import android.content.Context
import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import java.util.LinkedList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.authdata.LoginState
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.toMap

@Stable
class DiscoverViewModel(
    private val discoverRepository: DiscoverRepository,
    private val discoverUrlResolver: DiscoverUrlResolver,
    private val discoverNavigation: DiscoverNavigation,
    private val auth: Auth,
    private val loginState: LoginState,
    private val nmpLogWrapper: NmpLogWrapper
) : ViewModel() {
    val snackbarHostState = FinnSnackbarHostState()
    /**
     * Null means nothing loaded yet or reset by clearState; otherwise it holds either a Success
     * list or an Error.
     */
    private val _state = MutableStateFlow<DiscoveryState?>(null)
    val state: StateFlow<DiscoveryState?> = _state.asStateFlow()

    /**
     * Pages still to fetch, in order, as relative URLs; the head is the next page loadMore asks
     * for.
     */
    private var nextPageUrls: LinkedList<String> = LinkedList()
    /**
     * Null or completed means a new page fetch may start.
     */
    private var loadMoreJob: Job? = null
    /**
     * Stays null until the login state emits a second time, because drop(1) discards the first
     * emission.
     */
    val isLoggedIn = MutableStateFlow<Boolean?>(null)

    init {
        // Collects for as long as viewModelScope lives.
        viewModelScope.launch {
            loginState.isLoggedInObservableOnMain()
                .asFlow()
                .drop(1)
                .collect {
                    isLoggedIn.value = it
                }
        }
    }

    fun loadMore() {
        // With an empty queue there is nothing more to fetch, so the call does nothing.
        val nextPageUrl =
            nextPageUrls.peekFirst() ?: return
        // Only start a new page load when no previous one is still running
        if (loadMoreJob?.isCompleted != false) {
            loadMoreJob = viewModelScope.launch {
                when (val either = loadMoreData(nextPageUrl)) {
                    is Either.Left -> {
                        // When items are already shown, a failed page is only logged so the list
                        // stays visible; without items it becomes the Error state.
                        if (_state.value is DiscoveryState.Success) nmpLogWrapper.e(
                            this,
                            either.value
                        )
                        else _state.value = DiscoveryState.Error(error = either.value)
                    }

                    is Either.Right -> {
                        // Appends to an existing list and takes fetchMoreUrls from the queue,
                        // which loadMoreData has already popped: with queue [a, b], a successful
                        // fetch of a leaves [b] both in the queue and in the state. Without a
                        // prior Success, the page alone becomes the state with its own next-page
                        // URLs.
                        _state.value.let { value ->
                            if (value is DiscoveryState.Success) _state.value =
                                value.copy(
                                    items = (value.items + either.value.items).toImmutableList(),
                                    fetchMoreUrls = nextPageUrls.toImmutableList()
                                )
                            else _state.value = DiscoveryState.Success(
                                items = either.value.items.toImmutableList(),
                                fetchMoreUrls = either.value.fetchMoreUrls.toImmutableList(),
                                isPersonalized = either.value.isPersonal ?: false
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the relative URL into a full one with discoverUrlResolver; on failure the queue is
     * left untouched.
     */
    private suspend fun loadMoreData(relativeUrl: String) =
        discoverRepository.fetchMoreSuspend(discoverUrlResolver(relativeUrl)).also { result ->
            if (result is Either.Right) nextPageUrls.removeFirst()
        }

    fun loadRecommendations(request: DiscoverRequest) {
        // Picks the loader by request kind; each one replaces the whole state rather than
        // appending.
        when (request) {
            is DiscoverRequest.General -> loadRecommendations(request)
            is DiscoverRequest.ForAd -> loadRecommendationsForAd(request)
            is DiscoverRequest.JobLiveRecommendations -> loadJobLiveRecommendations(request)
            is DiscoverRequest.JobRoleRecommendations -> loadJobRoleRecommendations(request)
        }
    }

    /**
     * On success the new list replaces whatever was shown; on failure the state becomes Error even
     * if items were on screen, and nothing is logged.
     */
    private fun loadRecommendations(request: DiscoverRequest.General) {
        viewModelScope.launch {
            when (val either =
                discoverRepository.getRecommendationsSuspend(
                    request.endpointName,
                    request.pos,
                    chunkSize = request.chunkSize
                )) {
                is Either.Left -> {
                    _state.value = DiscoveryState
                        .Error(either.value)
                }

                is Either.Right -> {
                    _state.value = DiscoveryState
                        .Success(
                            items = either.value.items.toImmutableList(),
                            fetchMoreUrls = either.value.fetchMoreUrls.toImmutableList(),
                            isPersonalized = either.value.isPersonal ?: false,
                            hasConsent = either.value.hasConsent ?: false
                        )
                    // Cancelling before the queue is swapped keeps a page from the previous list
                    // from being appended to this one.
                    loadMoreJob?.cancel()
                    nextPageUrls.clear()
                    nextPageUrls.addAll(either.value.fetchMoreUrls)
                    // Tracking context from this response is used for later clicks and displays.
                    discoverNavigation.setTrackingContext(either.value.trackingContext)
                }
            }
        }
    }

    /**
     * Same flow as the general load, but the response calls its next-page list fetchMore, failures
     * are logged, and the tracking context is converted with toMap and may be null.
     */
    private fun loadJobLiveRecommendations(request: DiscoverRequest.JobLiveRecommendations) {
        viewModelScope.launch {
            when (val either = discoverRepository.getJobLiveRecommendations(request.pos, chunkSize = request.chunkSize)) {
                is Either.Left -> {
                    nmpLogWrapper.e(this, either.value)
                    _state.value = DiscoveryState
                        .Error(either.value)
                }

                is Either.Right -> {
                    _state.value = DiscoveryState
                        .Success(
                            items = either.value.items.toImmutableList(),
                            fetchMoreUrls = either.value.fetchMore.toImmutableList(),
                            isPersonalized = either.value.isPersonal ?: false,
                            hasConsent = either.value.hasConsent ?: false
                        )
                    loadMoreJob?.cancel()
                    nextPageUrls.clear()
                    nextPageUrls.addAll(either.value.fetchMore)
                    discoverNavigation.setTrackingContext(either.value.trackingContext?.toMap())
                }
            }
        }
    }

    /**
     * Same flow as the general load with the ad id added; this Success sets no hasConsent, and
     * failures are not logged.
     */
    private fun loadRecommendationsForAd(recommendationsForAdRequest: DiscoverRequest.ForAd) {
        viewModelScope.launch {
            when (val either =
                discoverRepository.getRecommendationsForAdSuspend(
                    recommendationsForAdRequest.endpointName,
                    recommendationsForAdRequest.adId,
                    recommendationsForAdRequest.pos,
                    chunkSize = recommendationsForAdRequest.chunkSize
                )) {
                is Either.Left -> {
                    _state.value = DiscoveryState
                        .Error(either.value)
                }

                is Either.Right -> {
                    _state.value = DiscoveryState
                        .Success(
                            items = either.value.items.toImmutableList(),
                            fetchMoreUrls = either.value.fetchMoreUrls.toImmutableList(),
                            isPersonalized = either.value.isPersonal ?: false
                        )
                    loadMoreJob?.cancel()
                    nextPageUrls.clear()
                    nextPageUrls.addAll(either.value.fetchMoreUrls)
                    discoverNavigation.setTrackingContext(either.value.trackingContext)
                }
            }
        }
    }

    /**
     * Like the live job loader, but keyed by a job representation, and the repository may return
     * null, which leaves the current state as it is.
     */
    private fun loadJobRoleRecommendations(request: DiscoverRequest.JobRoleRecommendations) {
        viewModelScope.launch {
            when (val either = discoverRepository.getJobRoleRecommendations(
                request.pos,
                request.jobRepresentation,
                chunkSize = request.chunkSize
            )) {
                is Either.Left -> {
                    nmpLogWrapper.e(this, either.value)
                    _state.value = DiscoveryState
                        .Error(either.value)
                }

                is Either.Right -> {
                    _state.value = DiscoveryState
                        .Success(
                            items = either.value.items.toImmutableList(),
                            fetchMoreUrls = either.value.fetchMore.toImmutableList(),
                            isPersonalized = either.value.isPersonal ?: false,
                            hasConsent = either.value.hasConsent ?: false
                        )
                    loadMoreJob?.cancel()
                    nextPageUrls.clear()
                    nextPageUrls.addAll(either.value.fetchMore)
                    discoverNavigation.setTrackingContext(either.value.trackingContext?.toMap())
                }

                // The repository gives no result at all for a role it cannot recommend for.
                null -> Unit
            }
        }
    }

    /** Forgets the shown items and the pages still to fetch, so the next load starts afresh. */
    fun clearState() {
        // The page fetch is cancelled first so it cannot write to the state after the reset;
        // first-batch loads already running are not cancelled and can still set a state
        // afterwards.
        cancelActiveRequests()
        nextPageUrls.clear()
        _state.value = null
    }

    fun onItemClicked(context: Context, item: DiscoveryItem) {
        // Navigation needs the caller's context to open the item.
        discoverNavigation.onItemClicked(context, item)
    }

    fun onItemDisplayed(item: DiscoveryItem) {
        // Reported through the same navigation object that holds the tracking context from the
        // last first batch.
        discoverNavigation.onItemDisplayed(item)
    }

    fun trackClickEvent(item: DiscoveryItem) {
        discoverNavigation.trackClickEvent(item)
    }

    fun openExternal(context: Context, link: String) {
        // The link is opened through auth rather than navigation.
        auth.openExternalLink(context, link)
    }

    fun cancelActiveRequests() {
        // Only the page fetch is cancelled; first-batch loads launched on viewModelScope keep
        // running.
        loadMoreJob?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the page fetch explicitly; everything else on viewModelScope ends when the
        // framework cancels that scope.
        cancelActiveRequests()
    }
}
