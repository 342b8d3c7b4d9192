/*
 * Holds the draw-on-map screen's state in one StateFlow that the screen reads and may overwrite
 * through updateState, and keeps the camera and drawn area in plain fields so the screen can
 * restore them. A heatmap request sends the search's parameters, the drawn polygon and the visible
 * bounds to SearchRepository and turns the returned features into pins and a hit count. A pin's
 * bbox is then passed back to fetch that pin's ads. Saving a search reports its outcome as a
 * string resource through a buffered channel, which collectState shows as toasts while the
 * fragment collects. All Rx subscriptions sit in one CompositeDisposable that is cleared with the
 * ViewModel.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.resultpage.getSearchParams
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.map.ObservableMapState
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.createNotificationList
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.commons.SearchKey
import okhttp3.internal.cache.DiskLruCache

/**
 * The draw-on-map screen's state: the search's pins and hits inside the drawn area (the search's heatmap), the ads of a
 * picked pin, the camera and area kept while the screen is away, and a new saved search of the area.
 */
class DrawOnMapViewModel(
    private val context: Context,
    private val searchRepository: SearchRepository,
    private val savedSearchesRepository: SavedSearchesRepository,
    private val loginState: LoginState,
    private val userPreferences: UserPreferences,
    diskLruCache: DiskLruCache,
) : ViewModel() {
    /**
     * hasSeen is true as soon as any value is stored under HAS_SEEN; setHasSeen stores "true".
     */
    private val _state = MutableStateFlow(DrawState(DrawMapConfig(diskLruCache), hasSeen = userPreferences.getPref(HAS_SEEN) != null))
    val state: StateFlow<DrawState> = _state.asStateFlow()
    val snackbarHostState = FinnSnackbarHostState()
    /**
     * Buffered, so a save result sent while nothing collects waits until collectState starts.
     */
    private val messages = Channel<Int>(Channel.BUFFERED)
    private val disposables = CompositeDisposable()
    /**
     * The camera, the area and the running heatmap request last only as long as this ViewModel;
     * nothing here writes them to storage.
     */
    private var camera: CameraPosition? = null
    private var polygon: PolygonState? = null
    /**
     * The running heatmap request, kept so the next call can cancel it.
     */
    private var heatmapDisposable: Disposable? = null

    fun isLoggedIn(): Flow<Boolean> = loginState.isLoggedInFlow()

    /**
     * Replaces the whole state, so the caller must start from the current value to keep the fields
     * it does not change.
     */
    fun updateState(state: DrawState) {
        _state.value = state
    }

    fun loadCamera(): CameraPosition? = camera

    /**
     * Only the camera position is kept, and loadCamera hands it back.
     */
    internal fun onMapStateChanged(mapState: ObservableMapState) {
        camera = mapState.position
    }

    fun savePolygon(polygonState: PolygonState) {
        polygon = polygonState
    }

    fun loadPolygon(): PolygonState? = polygon

    fun clearPolygon() {
        polygon = null
    }

    fun setHasSeen() {
        userPreferences.setPref(HAS_SEEN, "true")
    }

    /** The search's pins and hits inside [polygon] (when it has corners) and the map's [visibleRegion]. */
    fun getHeatmapWithPolygon(polygon: List<PolygonLatLng>, searchId: SearchKey, searchParams: SearchParams, zoom: Float, visibleRegion: LatLngBounds) {
        // Keys from the polygon's parameters replace equal keys of the search's own. With fewer
        // than three corners, such as two points that make no area, only the search's parameters
        // and the visible bounds narrow the heatmap.
        val params = searchParams.value + if (polygon.size >= 3) getSearchParams(polygon.map { it.point }) else emptyMap()
        // Longitude comes before latitude, south-west corner first: bounds from (59.9, 10.7) to
        // (60.0, 10.8) give "10.7,59.9,10.8,60.0".
        val bbox = with(visibleRegion) { "${southwest.longitude},${southwest.latitude},${northeast.longitude},${northeast.latitude}" }
        // CompositeDisposable.remove also disposes the earlier request, so a slow old response
        // cannot overwrite the pins of a newer one.
        heatmapDisposable?.let { disposables.remove(it) }
        // The zoom is truncated, so 12.7 becomes 12. A failed request leaves the state unchanged.
        heatmapDisposable = searchRepository.getHeatmap(searchId, params, bbox, zoom.toInt()).subscribe({ result ->
            val pins = result.heatmap?.heatmapFeatures.orEmpty().mapIndexedNotNull { index, feature ->
                val (longitude, latitude) = feature.geometry.coordinates.takeIf { it.size >= 2 } ?: return@mapIndexedNotNull null
                // Coordinates above are read in GeoJSON order, longitude first, and a feature with
                // fewer than two is skipped. A feature without a numeric "sum" is skipped too;
                // "12.0" gives a count of 12.
                val count = feature.properties["sum"]?.toString()?.toDoubleOrNull()?.toInt() ?: return@mapIndexedNotNull null
                // The id is the feature's position in the response, counting skipped features, so
                // ids can have gaps. A missing bbox becomes an empty string.
                MapPoint.Ads("$index", LatLng(latitude, longitude), count, "$count", feature.properties["bbox"]?.toString().orEmpty())
            }
            // Hits and pins are set in one copy, so the screen never sees one updated without the
            // other.
            _state.value = _state.value.copy(
                hits = result.metadata.resultSize.toLong(),
                searchResult = _state.value.searchResult.copy(heatmap = pins.toImmutableList()),
            )
        }, {}).also { disposables.add(it) }
    }

    /** The ads of a pin: the search's ads inside its [bbox]. */
    fun getHeatmapWithBbox(searchId: SearchKey, searchParams: SearchParams, bbox: String) {
        // The pin's bbox is added under the "bbox" key, replacing any bbox the search already had.
        // These requests are not cancelled, so whichever answers last sets the ads.
        searchRepository.getSearchResults(searchId, searchParams.value + mapOf("bbox" to listOf(bbox))).subscribe({ data ->
            val ads = data.result.ads.map { SearchQuestCell(it, searchId).toSearchResultComposeItem(context) }
            // Only the ads are replaced; the heatmap pins stay.
            _state.value = _state.value.copy(searchResult = _state.value.searchResult.copy(ads = ads.toImmutableList()))
        }, {}).addTo(disposables)
    }

    /** Saves the drawn area as a new search of homes for sale, and tells the user how it went. */
    fun saveNewSearch(params: Map<String, List<String>>, title: String, push: Boolean, email: Boolean, notificationCenter: Boolean) {
        // The search is always stored under the homes-for-sale key, whatever params it came from.
        // The notification list starts empty and takes the channels chosen by the three flags.
        val savedSearch = SavedSearch.New(title, SearchKey.SEARCH_ID_REALESTATE_HOMES.name, params, createNotificationList(emptyList(), push, email, notificationCenter))
        // Each outcome goes to messages as a string resource id; trySend does not suspend the
        // callback.
        savedSearchesRepository.newSaveSearch(
            savedSearch,
            { messages.trySend(R.string.realestate_saved_search_success) },
            { messages.trySend(R.string.realestate_saved_search_error) },
        ).addTo(disposables)
    }

    /** Shows the screen's messages on [fragment] for as long as it collects. */
    suspend fun collectState(fragment: Fragment) {
        // Each message is received once, by whichever collector takes it. Toast.makeText is given
        // the resource id directly.
        messages.receiveAsFlow().collect { Toast.makeText(fragment.requireContext(), it, Toast.LENGTH_SHORT).show() }
    }

    override fun onCleared() {
        // Disposes every request still running, the heatmap request included.
        disposables.clear()
    }

    private companion object {
        const val HAS_SEEN = "realestate-draw-on-map-seen"
    }
}
