/*
 * Backs the real estate frontpage screen with two states that load separately, sale and letting.
 * Each is held in a nullable MutableStateFlow and shown to the UI with the nulls filtered out.
 * Every load goes through one of two private fetch methods: each calls a use case, stores Success
 * or Error, and records a Firebase performance trace with timings per section. fetchSale and
 * fetchLetting load only when no success is held, the refresh methods always reload and toggle a
 * refreshing flag, and a login watcher started in init reloads both when login changes. The
 * load-more methods pass the current success state to FrontpageStateController and store what it
 * returns.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Firebase
import com.google.firebase.perf.performance
import com.google.firebase.perf.metrics.Trace
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.realestateclient.FrontpageLettingState
import com.oblera.nmp.realestateclient.FrontpageState
import com.oblera.nmp.realestateclient.FrontpageStateController
import com.oblera.nmp.realestateclient.RealEstateFrontpageLettingUseCase
import com.oblera.nmp.realestateclient.RealEstateFrontpageUseCase
import com.oblera.nmp.realestateclient.getSuccessOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.authdata.LoginState

/**
 * Every load runs in viewModelScope, so loads still in flight are cancelled when the ViewModel is
 * cleared.
 */
public class RealEstateFrontpageViewModel(
    private val frontpageUseCase: RealEstateFrontpageUseCase,
    private val frontpageLettingUseCase: RealEstateFrontpageLettingUseCase,
    private val frontpageStateController: FrontpageStateController,
    private val loginState: LoginState,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val logger: NmpLogWrapper,
) : ViewModel() {
    /**
     * Starts the login watcher once per ViewModel; its first value is dropped, so creating the
     * ViewModel triggers no load by itself.
     */
    init {
        initLoginCheck()
    }

    private val _frontpageSaleState: MutableStateFlow<FrontpageState?> = MutableStateFlow(null)
    /**
     * Starts as null, and filterNotNull hides that, so collectors get nothing until the first
     * fetch finishes; after that, each replacement with Success or Error is emitted.
     */
    public val frontpageSaleState: Flow<FrontpageState> = _frontpageSaleState.asStateFlow().filterNotNull()

    /**
     * Passed straight through from LoginState; the same flow drives the reloads in initLoginCheck.
     */
    public val isLoggedIn: StateFlow<Boolean> = loginState.isLoggedInFlow()

    private val _frontpageLettingState: MutableStateFlow<FrontpageLettingState?> = MutableStateFlow(null)
    public val frontpageLettingState: Flow<FrontpageLettingState> = _frontpageLettingState.asStateFlow().filterNotNull()

    /**
     * Raised only by refreshSale around its fetch; fetchSale and the login watcher leave it
     * untouched.
     */
    private val _isSaleRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    public val isSaleRefreshing: StateFlow<Boolean> = _isSaleRefreshing.asStateFlow()

    private val _isLettingRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    public val isLettingRefreshing: StateFlow<Boolean> = _isLettingRefreshing.asStateFlow()

    public val snackbarHostState: FinnSnackbarHostState = FinnSnackbarHostState()

    /**
     * Replaces the whole letting state with the result, so a Left replaces an earlier Success with
     * Error.
     */
    private suspend fun fetchLettingAndUpdateState() {
        // A new trace is made on each call and started before the use case, so its span covers the
        // whole request.
        val trace: Trace = Firebase.performance.newTrace("letting_use_case")
        trace.start()
        try {
            // Left is a failure of the whole letting load; Right is data that may still carry
            // errors for single sections.
            frontpageLettingUseCase.get().fold(
                ifLeft = { error ->
                    _frontpageLettingState.value = FrontpageLettingState.Error(error)
                    logger.e("RealEstate::frontpage::letting", error)
                },
                ifRight = { frontpageLettingData ->
                    _frontpageLettingState.value = FrontpageLettingState.Success(frontpageLettingData)

                    trace.run {
                        // Read when the data arrives, not when the fetch starts; Boolean.toString
                        // gives "true" or "false".
                        putAttribute("logged_in", loginState.isLoggedIn().toString())
                        // Durations are cut to whole milliseconds, so 1.9 ms is stored as 1;
                        // timings are only put on success, so a failed load stops the trace
                        // without them.
                        frontpageLettingData.metrics.let { metrics ->
                            putMetric("history_duration", metrics.historyDuration.inWholeMilliseconds)
                            putMetric("notification_duration", metrics.notificationsDuration.inWholeMilliseconds)
                            putMetric("subvertical_duration", metrics.subVerticalsDuration.inWholeMilliseconds)
                            putMetric("recommendation_duration", metrics.recommendationsDuration.inWholeMilliseconds)
                        }
                    }

                    frontpageLettingData.errors.let { errors ->
                        errors.recommendations?.let { logger.e("RealEstate::frontpage::letting::recommendations", it) }
                        // Each section error that is not null is logged under its own tag while
                        // the state stays Success, so one failed section does not hide the others.
                        errors.history?.let { logger.e("RealEstate::frontpage::letting::history", it) }
                        errors.notifications?.let { logger.e("RealEstate::frontpage::letting::notifications", it) }
                        errors.subVerticals?.let { logger.e("RealEstate::frontpage::letting::subVerticals", it) }
                    }
                },
            )
        } finally {
            // In finally, so the trace stops even when the use case throws or the coroutine is
            // cancelled.
            trace.stop()
        }
    }

    /**
     * Same steps as fetchLettingAndUpdateState, applied to the sale state, with timings for
     * popular ads, favorites and the total added.
     */
    private suspend fun fetchSaleAndUpdateState() {
        val trace: Trace = Firebase.performance.newTrace("sale_use_case")
        trace.start()
        try {
            frontpageUseCase.get().fold(
                ifLeft = { error ->
                    _frontpageSaleState.value = FrontpageState.Error(error)
                    logger.e("RealEstate::frontpage::sale", error)
                },
                ifRight = { frontpageData ->
                    _frontpageSaleState.value = FrontpageState.Success(frontpageData)

                    trace.run {
                        putAttribute("logged_in", loginState.isLoggedIn().toString())
                        frontpageData.metrics.let { metrics ->
                            putMetric("history_duration", metrics.historyDuration.inWholeMilliseconds)
                            putMetric("popular_duration", metrics.popularDuration.inWholeMilliseconds)
                            putMetric("favorite_duration", metrics.favoritesDuration.inWholeMilliseconds)
                            putMetric("notification_duration", metrics.notificationsDuration.inWholeMilliseconds)
                            putMetric("subvertical_duration", metrics.subVerticalsDuration.inWholeMilliseconds)
                            putMetric("recommendation_duration", metrics.recommendationsDuration.inWholeMilliseconds)
                            // Only sale records a total; the letting metrics used above have no
                            // total.
                            putMetric("total_duration", metrics.totalDuration.inWholeMilliseconds)
                        }
                    }

                    frontpageData.errors.let { errors ->
                        errors.recommendations?.let { logger.e("RealEstate::frontpage::sale::recommendations", it) }
                        errors.favorites?.let { logger.e("RealEstate::frontpage::sale::favorites", it) }
                        errors.history?.let { logger.e("RealEstate::frontpage::sale::history", it) }
                        errors.notifications?.let { logger.e("RealEstate::frontpage::sale::notifications", it) }
                        errors.subVerticals?.let { logger.e("RealEstate::frontpage::sale::subVerticals", it) }
                        errors.popular?.let { logger.e("RealEstate::frontpage::sale::popular", it) }
                    }
                },
            )
        } finally {
            trace.stop()
        }
    }

    /**
     * Fetches sale, then letting, in one coroutine, so letting waits for sale to finish.
     */
    private fun initLoginCheck() {
        viewModelScope.launch {
            // Skip the current login state and reload both frontpages whenever it changes
            loginState.isLoggedInFlow().drop(1).collect {
                // isLoggedInFlow returns a StateFlow, which emits only on a change and conflates
                // fast flips, so one pass here can cover several changes.
                fetchSaleAndUpdateState()
                fetchLettingAndUpdateState()
            }
        }
    }

    /**
     * Always reloads, even over a Success; the flag goes false, then true while the fetch runs,
     * then false again.
     */
    public fun refreshSale() {
        viewModelScope.launch {
            // Set inside the coroutine, so the flag rises only once the coroutine starts.
            _isSaleRefreshing.value = true
            fetchSaleAndUpdateState()
            _isSaleRefreshing.value = false
        }
    }

    /**
     * Loads only when getSuccessOrNull gives null, so data already loaded is kept; refreshSale is
     * the path that reloads over it.
     */
    public fun fetchSale() {
        if (_frontpageSaleState.value.getSuccessOrNull() == null) {
            viewModelScope.launch {
                fetchSaleAndUpdateState()
            }
        }
    }

    /**
     * Letting version of refreshSale with its own flag, so the two refreshes can run at the same
     * time without shared state.
     */
    public fun refreshLetting() {
        viewModelScope.launch {
            _isLettingRefreshing.value = true
            fetchLettingAndUpdateState()
            _isLettingRefreshing.value = false
        }
    }

    /**
     * Letting version of fetchSale, checked against the letting state only.
     */
    public fun fetchLetting() {
        if (_frontpageLettingState.value.getSuccessOrNull() == null) {
            viewModelScope.launch {
                fetchLettingAndUpdateState()
            }
        }
    }

    /**
     * Takes the success snapshot before launching, and returns with no tracking and no load when
     * getSuccessOrNull gives null.
     */
    public fun loadMoreSavedSearchesForSale() {
        val currentState = _frontpageSaleState.value.getSuccessOrNull() ?: return
        // Tracked before loading, so the event counts requests, not finished loads.
        pulseTrackerHelper.track(RealEstateFrontpageTracking.loadMoreListItems(FrontpageListType.SAVED_SEARCHES_SALE))
        viewModelScope.launch {
            // The whole sale state is replaced by the controller's result, which is built from the
            // snapshot taken above.
            _frontpageSaleState.value = frontpageStateController.loadMoreSavedSearchesForSale(currentState)
        }
    }

    /**
     * Same steps as loadMoreSavedSearchesForSale, on the letting state with the letting list type.
     */
    public fun loadMoreSavedSearchesForLetting() {
        val currentState = _frontpageLettingState.value.getSuccessOrNull() ?: return
        pulseTrackerHelper.track(RealEstateFrontpageTracking.loadMoreListItems(FrontpageListType.SAVED_SEARCHES_LETTING))
        viewModelScope.launch {
            _frontpageLettingState.value = frontpageStateController.loadMoreSavedSearchesForLetting(currentState)
        }
    }

    /**
     * Reads and writes the sale state and tracks the recommendations list for sale.
     */
    public fun loadMoreRecommendationsForSale() {
        val currentState = _frontpageSaleState.value.getSuccessOrNull() ?: return
        pulseTrackerHelper.track(RealEstateFrontpageTracking.loadMoreListItems(FrontpageListType.RECOMMENDATIONS_SALE))
        viewModelScope.launch {
            _frontpageSaleState.value = frontpageStateController.loadMoreRecommendationsSale(currentState)
        }
    }

    /**
     * Named Rent, but it reads and writes the letting state and tracks the letting recommendations
     * list.
     */
    public fun loadMoreRecommendationsForRent() {
        val currentState = _frontpageLettingState.value.getSuccessOrNull() ?: return
        pulseTrackerHelper.track(RealEstateFrontpageTracking.loadMoreListItems(FrontpageListType.RECOMMENDATIONS_LETTING))
        viewModelScope.launch {
            _frontpageLettingState.value = frontpageStateController.loadMoreRecommendationsRent(currentState)
        }
    }

    /**
     * Works on the sale state only; no letting load in this class has a popular section.
     */
    public fun loadMorePopularAds() {
        val currentState = _frontpageSaleState.value.getSuccessOrNull() ?: return
        pulseTrackerHelper.track(RealEstateFrontpageTracking.loadMoreListItems(FrontpageListType.POPULAR_SALE))
        viewModelScope.launch {
            _frontpageSaleState.value = frontpageStateController.loadMorePopularAds(currentState)
        }
    }

    /**
     * Tracks the sale history list, then replaces the sale state with the history the controller
     * extends.
     */
    public fun loadMoreHistorySale() {
        val currentState = _frontpageSaleState.value.getSuccessOrNull() ?: return
        pulseTrackerHelper.track(RealEstateFrontpageTracking.loadMoreListItems(FrontpageListType.HISTORY_SALE))
        viewModelScope.launch {
            _frontpageSaleState.value = frontpageStateController.loadMoreHistoryForSale(currentState)
        }
    }

    /**
     * Letting version of loadMoreHistorySale, tracking the letting history list.
     */
    public fun loadMoreHistoryLetting() {
        val currentState = _frontpageLettingState.value.getSuccessOrNull() ?: return
        pulseTrackerHelper.track(RealEstateFrontpageTracking.loadMoreListItems(FrontpageListType.HISTORY_LETTING))
        viewModelScope.launch {
            _frontpageLettingState.value = frontpageStateController.loadMoreHistoryForLetting(currentState)
        }
    }
}
