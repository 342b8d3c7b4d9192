/*
 * Loads everything the statistics page shows for one listing into a StateFlow, sends a page-view
 * event to the tracker, and turns the page's taps into navigation. The listing id is read once
 * from the link. load runs at creation and again on Retry, setting Loading before each fetch, so
 * the screen sees Loading and then Success or Error.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvimex.vertical.model.Vertical
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.recommerce.adinput.statistics.usecases.statisticsdetails.GetStatisticsDetailsUseCase
import no.fenrivex.ui.components.compose.result.State

/**
 * The statistics page of one listing. [targetUrl] names the listing: its adId query parameter, or
 * else its last path segment.
 */
class StatisticsDetailsViewModel(
    private val targetUrl: String,
    private val getStatisticsDetailsUseCase: GetStatisticsDetailsUseCase,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * For …/listings/123?adId=456 this gives 456, and without adId it gives 123. With neither, it
     * is empty, and the use case is still called with that empty id.
     */
    private val listingId: String = Uri.parse(targetUrl).let { it.getQueryParameter("adId") ?: it.lastPathSegment.orEmpty() }

    private val _state = MutableStateFlow<State<StatisticsDetailsData>>(State.Loading)
    val state: StateFlow<State<StatisticsDetailsData>> = _state.asStateFlow()

    init {
        load()
    }

    private fun load() {
        _state.value = State.Loading
        viewModelScope.launch {
            // Any exception the use case throws becomes State.Error carrying that exception; a
            // returned value always becomes Success.
            _state.value = runCatching { getStatisticsDetailsUseCase.invoke(listingId) }
                .fold({ State.Success(StatisticsDetailsData(it)) }, { State.Error(it) })
        }
    }

    /**
     * Neither init nor load calls this. Each call sends one open event with listingId as it
     * stands, even when empty.
     */
    fun trackViewFullAdStatistics() {
        pulseTrackerHelper.track(
            PulseEvent.viewObject(
                intent = PulseIntent.Open,
                title = "Listing statistics",
                eventObject = PulseEvent.EventObject(
                    name = "recommerce-listing-statistics",
                    elementType = "Page",
                    classifiedAds = listOf(PulseEvent.ClassifiedAd(id = listingId)),
                ),
            ),
        )
    }

    fun onClickEvent(event: FullAdStatisticsClickEvent) {
        // Parsed on each tap. When listingId is not a number, AdClicked and EditAdClicked do
        // nothing.
        val adId = listingId.toLongOrNull()
        // BuyExtraVisibilityClicked passes the whole original link on as targetUrl. The buy page's
        // view model then reads the listing from it by the same adId-or-last-segment rule.
        when (event) {
            is FullAdStatisticsClickEvent.Retry -> load()
            is FullAdStatisticsClickEvent.AdClicked ->
                adId?.let { getNavigator(event.context).set(event.context, GlobalScreens.ObjectPage(it)) }
            is FullAdStatisticsClickEvent.EditAdClicked ->
                adId?.let { getNavigator(event.context).set(event.context, GlobalScreens.AdManagement(it, vertical = Vertical.RECOMMERCE)) }
            is FullAdStatisticsClickEvent.BuyExtraVisibilityClicked -> getNavigator(event.context).withUri(
                event.context,
                Uri.Builder().scheme("app").authority("statistics").appendPath("buy-extra-visibility")
                    .appendQueryParameter("targetUrl", targetUrl).build(),
                openExternally = false,
            )
            is FullAdStatisticsClickEvent.TipClicked ->
                getNavigator(event.context).withUri(event.context, Uri.parse(event.ctaPath))
        }
    }
}
