/*
 * Holds the landing page state for one sub vertical and turns the screen's events into state
 * changes, tracking and navigation. Loading starts when the view model is created and again on
 * retry. A load sets loading, calls the data use case in viewModelScope, then either copies each
 * block of a Success into the state or sets error on an Error. Navigation goes through a buffered
 * channel that the fragment collects, so each event reaches one collector once. A toast, by
 * contrast, stays in the state until the screen reports it shown.
 */
package com.oblera.nmp.mobility.landingpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.mobility.landingpage.state.MobilityLandingPageState
import com.oblera.nmp.mobility.landingpage.usecases.DeleteLastSearchesUseCase
import com.oblera.nmp.mobility.landingpage.usecases.GetMobilityLandingPageDataUseCase
import com.oblera.nmp.mobility.landingpage.usecases.GetTjmGuideUrlForVehicleUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper

/** The vehicle landing page of one sub vertical ("car", "mc", "boat", "b2b"): loads its blocks and answers the screen's events. */
class MobilityLandingPageViewModel(
    private val subVertical: String,
    private val getMobilityLandingPageDataUseCase: GetMobilityLandingPageDataUseCase,
    private val deleteLastSearchesUseCase: DeleteLastSearchesUseCase,
    private val getTjmGuideUrlForVehicleUseCase: GetTjmGuideUrlForVehicleUseCase,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * The defaults start with loading = true, so the first frame shows loading before load has
     * even run.
     */
    private val mutableState = MutableStateFlow(MobilityLandingPageState())
    val state: StateFlow<MobilityLandingPageState> = mutableState.asStateFlow()

    /**
     * A channel rather than state, so a screen opens once and not again after recomposition or
     * rotation. trySend never suspends, and its result is not checked.
     */
    private val navigationEvents = Channel<LandingPageNavigationEvent>(Channel.BUFFERED)

    /** The screens to open, each once; the fragment opens them. */
    val navigation: Flow<LandingPageNavigationEvent> = navigationEvents.receiveAsFlow()

    init {
        load()
    }

    fun retry() = load()

    private fun load() {
        // Clears error before the call, so a retry after a failure shows loading rather than the
        // old error.
        mutableState.update { it.copy(loading = true, error = false) }
        viewModelScope.launch {
            when (val result = getMobilityLandingPageDataUseCase(subVertical)) {
                is MobilityResult.Success -> {
                    val data = result.data
                    // Only the loaded blocks and loading are replaced. error keeps the false set
                    // before the call, and a pending toast is kept.
                    mutableState.update {
                        it.copy(
                            loading = false,
                            title = data.title,
                            marketType = data.marketType,
                            categories = data.categories,
                            lastSearches = data.lastSearches,
                            collections = data.collections,
                            recommendations = data.recommendations,
                            evergreenModel = data.evergreenModel,
                            tjmGuideEntry = data.tjmBannerData,
                        )
                    }
                    // The page view is tracked only after a successful load, and only when the
                    // response carried a view event.
                    data.trackingViewEvent?.view?.let(pulseTrackerHelper::trackAny)
                }
                is MobilityResult.Error -> mutableState.update { it.copy(loading = false, error = true) }
            }
        }
    }

    /**
     * Tracking is handled before navigation, so a click's tracking is sent before its screen
     * opens. Navigation is then forwarded as it is to the channel.
     */
    fun onEvent(event: UiEvent) {
        event.tracking?.let(::track)
        event.navigation?.let(navigationEvents::trySend)
        event.action?.let(::act)
    }

    /**
     * Picks the payload to send: the click part of a PulseTracking, or the raw map of a
     * recommendation event. A null payload sends nothing.
     */
    private fun track(event: LandingPageTrackingEvent) {
        val pulseEvent = when (event) {
            is LandingPageTrackingEvent.ClearLastSearches -> event.tracking.click
            is LandingPageTrackingEvent.CollectionClick -> event.tracking.click
            is LandingPageTrackingEvent.RecommendationItemViewEvent -> event.event
            is LandingPageTrackingEvent.RecommendationItemClickEvent -> event.event
        }
        pulseEvent?.let(pulseTrackerHelper::trackAny)
    }

    private fun act(action: LandingPageActionEvent) {
        // ToastShow clears the toast only when it equals the shown one, so a toast set meanwhile
        // with a different message is kept. The last-searches block is removed only when the
        // deletion succeeds; otherwise it stays and an error toast is shown.
        when (action) {
            is LandingPageActionEvent.ToastShow -> mutableState.update { if (it.toast == action.toast) it.copy(toast = null) else it }
            LandingPageActionEvent.ClearLastSearches -> viewModelScope.launch {
                when (deleteLastSearchesUseCase(subVertical)) {
                    is MobilityResult.Success -> mutableState.update { it.copy(lastSearches = null) }
                    is MobilityResult.Error -> showToast(R.string.mobility_landing_page_last_searches_error_description)
                }
            }
            is LandingPageActionEvent.EvergreenSectionClick -> action.item.url?.let { navigationEvents.trySend(LandingPageNavigationEvent.NavigateToUrl(it)) }
            is LandingPageActionEvent.EvergreenReadMoreClick -> action.readMore.url?.let { navigationEvents.trySend(LandingPageNavigationEvent.NavigateToUrl(it)) }
            is LandingPageActionEvent.TjmGuideSubmit -> viewModelScope.launch {
                // The registration number and optional mileage go to the use case unchanged. On
                // Success its String is opened as a URL, and on Error a toast is shown and nothing
                // opens.
                when (val result = getTjmGuideUrlForVehicleUseCase(action.registrationNumber, action.mileage)) {
                    is MobilityResult.Success -> navigationEvents.trySend(LandingPageNavigationEvent.NavigateToUrl(result.data))
                    is MobilityResult.Error -> showToast(R.string.tjm_landing_page_guide_navigate_failed)
                }
            }
        }
    }

    /**
     * Replaces any current toast. It stays in the state until a ToastShow with an equal toast
     * clears it.
     */
    private fun showToast(messageRes: Int) = mutableState.update { it.copy(toast = MobilityLandingPageState.Toast(messageRes)) }
}
