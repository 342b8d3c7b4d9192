/*
 * Shows search hits on a tile map as heatmap markers, with a sliding popup pager that lists the
 * ads behind a selected marker. When the camera goes idle, the visible region becomes a bbox, and
 * loadPois fetches a heatmap for it with the search filters, minus their location keys.
 * renderPoiResults then turns the heatmap into markers. Tapping a cluster zooms in, while tapping
 * any other marker runs a bbox search whose cells fill the pager. Selection, pager cells, heatmap
 * and params live in the presenter's screen state, which both request paths read and write. The
 * popup slides between two ConstraintSets that are built when the view is attached.
 */
package com.oblera.nmp.foundation.search.map

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.SphericalUtil
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.toast
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.getPx
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.koinext.magic
import no.fenrivex.map.DefaultMapPosition
import no.fenrivex.map.FinnMapTileView
import no.fenrivex.map.MapType
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.map.Heatmap
import theme.FinnTheme
import kotlin.math.roundToInt
import kotlin.math.sqrt

@OptIn(ExperimentalPagerApi::class)
class SQResultMapView : FinnMapTileView {

    /**
     * Selects which popup child showLayout makes visible; MAP_ONLY hides all three children and
     * closes the popup.
     */
    enum class ActiveLayout {
        VIEWPAGER, PROGRESS_BAR, ERROR, MAP_ONLY
    }

    /**
     * Disposable for the heatmap request; cancelPoiRequest disposes it before each new load, so
     * only the latest request can update the map.
     */
    private var poiSubscription: Disposable? = null
    /**
     * Disposable for the bbox search behind a tapped marker; it is separate from the heatmap
     * request, so each can be cancelled on its own.
     */
    private var searchSubscription: Disposable? = null
    private var lastSearchBbox: String? = null
    private var lastSearchParams: Map<String, List<String>>? = null
    private val presenter: SQResultMapPresenter by magic()
    private val heatmapUseCase: GetHeatmapUseCase by magic()
    private val searchUseCase: GetSearchUseCase by magic()
    private val composeView by ViewUtil.find<ComposeView>(this, R.id.compose_view)
    private val mapTileDialogView by ViewUtil.find<ComposeView>(this, R.id.map_tile_dialog)
    private val popupContainer by ViewUtil.find<ViewGroup>(this, R.id.container)
    private val mapProgressBar by ViewUtil.find<ProgressBar>(this, R.id.map_progress_bar)
    private val composeButtonsTop by ViewUtil.find<ComposeView>(this, R.id.compose_buttons_top)
    private val composeButtonsBottom by ViewUtil.find<ComposeView>(this, R.id.compose_buttons_bottom)
    private val resultMapContainer by ViewUtil.find<ConstraintLayout>(this, R.id.result_map_container)
    private val markers = FinnMarkers<MapFeature>()
    /**
     * Posted with a delay by loadPois, so the spinner appears only when a heatmap request takes
     * longer than that delay; every finish or cancel path removes it.
     */
    private val delayedProgressBarRunnable = Runnable { mapProgressBar.isVisible = true }
    /**
     * True while either popup transition runs; showPopup and closePopup do nothing while it is
     * set, so transitions never overlap.
     */
    private var popupAnimating = false
    /**
     * Both sets are lateinit and are built in onAttachedToWindow, so showPopup and closePopup must
     * not run before the view is attached.
     */
    private lateinit var popupClosed: ConstraintSet
    private lateinit var popupVisible: ConstraintSet
    private var currentOutlinePolygon: Polygon? = null

    private val closeTransition = AutoTransition().apply {
        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                popupAnimating = true
            }

            // Hiding the container and clearing the selected feature wait until the slide-out
            // ends, so the popup stays visible while it moves off screen.
            override fun onTransitionEnd(transition: Transition) {
                popupAnimating = false
                popupContainer.isVisible = false
                presenter.searchMapScreenState.poiResultFeature = null
            }
        })
    }

    private val openTransition = AutoTransition().apply {
        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                popupAnimating = true
            }

            override fun onTransitionEnd(transition: Transition) {
                popupAnimating = false
            }
        })
    }

    constructor(context: Context) : super(context) {
        // Only this constructor inflates the body layout; the attribute-set constructors rely on
        // the layout being supplied another way.
        inflate(context, R.layout.foundation_sq_resultmap_body, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun onDetachedFromWindow() {
        // Marks the container invisible, not gone, so it keeps its layout while detached; both
        // requests are then cancelled so no callback touches a detached view.
        if (popupContainer.isVisible) {
            popupContainer.isInvisible = true
        }
        cancelPoiRequest()
        cancelSearchRequest()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Anchors the container's bottom to the parent's bottom, so the popup sits at the bottom
        // edge.
        val layout = ConstraintSet().apply {
            clone(resultMapContainer)
            clear(R.id.container, TOP)
            connect(R.id.container, BOTTOM, PARENT_ID, BOTTOM)
        }
        popupVisible = layout
        // Anchors the container's top to the parent's bottom, which places the whole popup just
        // below the visible area.
        val layout2 = ConstraintSet().apply {
            clone(resultMapContainer)
            clear(R.id.container, BOTTOM)
            connect(R.id.container, TOP, PARENT_ID, BOTTOM)
        }
        popupClosed = layout2

        composeButtonsTop.setContent {
            FinnTheme {
                SQResultMapButtonsTop(
                    onExitMapClicked = {
                        context.getNavigator().goBack(context)
                    },
                    onFilterClicked = ::showFilterBottomSheet
                )
            }
        }
        composeButtonsBottom.setContent {
            FinnTheme {
                SQResultMapButtonsBottom(
                    onMapTileClicked = { showTileOptions(FinnMapTileView.availableMapTypes) },
                    onMyLocationClicked = {
                        locationProvider.getLocation {
                            // A null location is ignored inside animateToMyLocation.
                            animateToMyLocation(it)
                        }
                    }
                )
            }
        }
        // The pager content is set again on every attach, after the button bars.
        setupPager()
    }

    private fun showTileOptions(mapTypes: List<MapType>) =
        showTileOptionsDialog(
            presenter.mapScreenState.selectedMapType, mapTileDialogView, mapTypes, ::setMapType
        )

    private fun showFilterBottomSheet() {
        presenter.showFilterBottomSheet()
    }

    private fun setupPager() {
        // The pager reports the clicked item's id, and the presenter opens the object page for it.
        val onItemClicked: (Long) -> Unit = { presenter.showObjectPage(it) }

        composeView.setContent {
            FinnTheme {
                CompositionLocalProvider(
                    LocalFavoriteSnackbarHandler provides
                        LegacyFavoriteSnackbarHandler(this)
                ) {
                    // The pager reads cells and pager state from the presenter, so showPoiResults
                    // fills it by assigning pagerCells, and a marker click resets the page by
                    // assigning a new PagerState.
                    MapResultPager(
                        resultItemContentProvider = presenter.resultItemContentProvider,
                        searchResultItems = presenter.searchMapScreenState.pagerCells.value,
                        pagerState = presenter.pagerState.value,
                        onPageChanged = { presenter.searchMapScreenState.setPoiResultPosition(it) },
                        onClick = onItemClicked,
                    )
                }
            }
        }
    }

    /**
     * Cancels both subscriptions before the base class destroys the map, so no result arrives for
     * a map that no longer exists.
     */
    override fun destroyMap() {
        cancelPoiRequest()
        cancelSearchRequest()
        super.destroyMap()
    }

    @SuppressLint("MissingPermission")
    private fun animateToMyLocation(location: Location?) {
        if (location == null) return
        map?.let { map ->
            map.isMyLocationEnabled = true
            map.uiSettings.isMyLocationButtonEnabled = false
            // The zoom never drops below 10: a camera at zoom 7 animates in to 10, while one at
            // zoom 14 keeps 14.
            animateTo(location.latitude, location.longitude, map.cameraPosition.zoom.coerceAtLeast(10f))
        }
    }

    override fun finalSetup() {
        map?.apply {
            // Every camera stop (pan, zoom or animation) reloads the heatmap for the new visible
            // region.
            setOnCameraIdleListener { searchFromCurrentCameraPosition() }
        }
        setMarkerClickListener {
            // Resets the pager to its first page before the new marker's results load, so a
            // previous page index is not carried over.
            presenter.pagerState.value = PagerState(0)
            onPoiClicked(markers[it])
            // Returns true to mark the click as handled.
            return@setMarkerClickListener true
        }
        // Tapping empty map clears the selection and the pager, then redraws the markers from the
        // cached heatmap so none stays drawn as selected.
        setMapClickListener {
            showLayout(ActiveLayout.MAP_ONLY)
            presenter.searchMapScreenState.poiResultFeature = null
            presenter.searchMapScreenState.pagerCells.value = null
            renderPoiResults(presenter.searchMapScreenState.heatmap)
        }
        // Dragging hides the popup and drops any in-flight heatmap load; the camera-idle listener
        // starts a fresh one when the drag ends.
        setMapDragListener {
            showLayout(ActiveLayout.MAP_ONLY)
            cancelPoiRequest()
        }
    }

    private fun closePopup() {
        if (popupContainer.isVisible && !popupAnimating) {
            TransitionManager.beginDelayedTransition(this, closeTransition)
            popupClosed.applyTo(resultMapContainer)
        }
    }

    fun loadPois() {
        // An explicit bbox search parameter wins over the camera-derived bounding box; with
        // neither, nothing is loaded.
        val bbox = (presenter.searchMapScreenState.params["bbox"]?.firstOrNull() ?: presenter.searchMapScreenState.boundingBox) ?: return
        val params = getFilteredParams()
        cancelPoiRequest()
        // Clears the hit count while the request runs; success sets the new group count, and
        // failure leaves it cleared.
        presenter.updateHits(null)
        mapProgressBar.postDelayed(delayedProgressBarRunnable, 2500)
        val searchKey = presenter.searchMapScreenState.searchKey

        val currentZoom = map?.cameraPosition?.zoom ?: presenter.mapScreenState.cameraZoom
        // The zoom is rounded for the request, so 11.6 is sent as 12, and the camera's zoom is
        // preferred over the stored state.
        val heatmapCall = heatmapUseCase.execute(searchKey, params, bbox, currentZoom.roundToInt())
        // Assigned after cancelPoiRequest, so a response from an older request cannot overwrite
        // the new one.
        poiSubscription = heatmapCall
            .subscribe(
                { result: SearchResult ->
                    mapProgressBar.removeCallbacks(delayedProgressBarRunnable)
                    // The heatmap is cached in screen state, so map taps and search results can
                    // redraw markers without refetching.
                    presenter.searchMapScreenState.heatmap = result.heatmap
                    presenter.updateHits(result.metadata.resultSizeInfo.groupCount)
                    presenter.onSearchSuccess()
                    if (lastSearchBbox != bbox || lastSearchParams != params) {
                        lastSearchBbox = bbox
                        lastSearchParams = params
                    }
                    // When the result carries no heatmap, the existing markers are left as they
                    // are.
                    result.heatmap?.let { heatmap ->
                        renderPoiResults(heatmap)
                    }
                    mapProgressBar.isVisible = false
                },
                { throwable ->
                    presenter.updateHits(null)
                    mapProgressBar.removeCallbacks(delayedProgressBarRunnable)
                    mapProgressBar.isVisible = false
                    // A failure shows a network-error toast and sends the throwable to crash
                    // reporting.
                    context.toast(resources.getString(no.fenrivex.dna.R.string.network_error))
                    AssertUtils.sendException(throwable)
                },
            )
    }

    private fun showLayout(activeLayout: ActiveLayout) {
        if (activeLayout == ActiveLayout.MAP_ONLY) {
            closePopup()
        }
        // Exactly one of the three children is visible for each non-map state; for MAP_ONLY all
        // three are hidden.
        popupContainer.findViewById<View>(R.id.viewpager_progress_bar).isVisible = activeLayout == ActiveLayout.PROGRESS_BAR
        popupContainer.findViewById<View>(R.id.compose_view).isVisible = activeLayout == ActiveLayout.VIEWPAGER
        popupContainer.findViewById<View>(R.id.viewpager_error).isVisible = activeLayout == ActiveLayout.ERROR

        if (activeLayout != ActiveLayout.MAP_ONLY) {
            showPopup()
        }
    }

    /**
     * Disposing is a no-op on a null or finished subscription; the spinner and its pending delayed
     * show are cleared too.
     */
    private fun cancelPoiRequest() {
        poiSubscription?.dispose()
        mapProgressBar.isVisible = false
        mapProgressBar.removeCallbacks(delayedProgressBarRunnable)
    }

    // Removes the bbox, polylocation, radius, lat and lon parameters from the search parameters
    private fun getFilteredParams(): Map<String, List<String>> {
        // Example: params {q, bbox, lat, lon, radius} come back as {q} alone, so the heatmap is
        // limited by the bbox passed to it rather than by the original location filter.
        val params = presenter.searchMapScreenState.params
        val paramsWithoutBbox = params.filterKeys { it != "bbox" }
        val paramsWithoutPolyLocation = paramsWithoutBbox.filterKeys { it != "polylocation" }
        val paramsWithoutRadius = paramsWithoutPolyLocation.filterKeys { it != "radius" }
        val paramsWithoutLatLon = paramsWithoutRadius.filterKeys { it != "lat" }
        val paramsWithoutLatLng = paramsWithoutLatLon.filterKeys { it != "lon" }
        return paramsWithoutLatLng
    }

    private fun searchFromCurrentCameraPosition() {
        // Cancel current search since it is potentially obsolete
        cancelPoiRequest()
        val mapScreenState = presenter.searchMapScreenState
        // Serialized as "swLon,swLat,neLon,neLat"; for example, southwest (59.9, 10.7) and
        // northeast (60.0, 10.8) become "10.7,59.9,10.8,60.0". It is null when no map is
        // available.
        val bbox =
            map?.projection
                ?.visibleRegion
                ?.latLngBounds
                ?.let { boundingBox ->
                    "${boundingBox.southwest.longitude},${boundingBox.southwest.latitude},${boundingBox.northeast.longitude},${boundingBox.northeast.latitude}"
                }
        // Stored in state because loadPois reads the box from there, not from a parameter.
        mapScreenState.boundingBox = bbox
        loadPois()
    }

    private fun cancelSearchRequest() {
        searchSubscription?.dispose()
    }

    private fun onPoiClicked(feature: MapFeature) {
        // Clusters zoom in instead of listing results; single markers open the popup.
        if (feature.isCluster) {
            zoomInOnPoi(feature)
            return
        }
        showPoiResults(feature)
    }

    private fun zoomInOnPoi(feature: MapFeature) {
        // Uses the feature's zoom when present; otherwise one level past the current one, for
        // example 12.4 becomes 13.4.
        val zoom = feature.zoom
            ?: ((map?.cameraPosition?.zoom ?: presenter.mapScreenState.cameraZoom) + 1.0f)
        animateTo(feature.lat, feature.long, zoom.toFloat())
    }

    private fun showPoiResults(feature: MapFeature) {
        val bbox = feature.bbox
        // Stored as the selection, so renderPoiResults can highlight the matching marker and
        // mapReady can restore the popup later.
        presenter.searchMapScreenState.poiResultFeature = feature
        presenter.searchMapScreenState.pagerCells.value = null
        showLayout(ActiveLayout.PROGRESS_BAR)

        cancelSearchRequest()
        val onSearchResults =
            { response: SearchResults ->
                response.removePromotedAndAbnormalCells()
                presenter.searchMapScreenState.pagerCells.value = response.cellList
                if (response.size() == 0) {
                    zoomInOnPoi(feature)
                } else {
                    showLayout(ActiveLayout.VIEWPAGER)
                    // Redraws the markers so the newly selected marker is highlighted.
                    renderPoiResults(presenter.searchMapScreenState.heatmap)
                }
            }

        val onSearchError = { _: Throwable? ->
            showLayout(ActiveLayout.ERROR)
        }

        // Location keys are stripped first, so the marker's bbox is the only area limit on the
        // search.
        val params = getFilteredParams() + ("bbox" to listOf(bbox))
        val searchCall =
            searchUseCase
                .execute(presenter.searchMapScreenState.searchKey, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val onServerResult: (ServerResult) -> Unit = { result ->
            if (result is ServerResult.Success) {
                onSearchResults(result.searchResults)
            } else {
                onSearchError(null)
            }
        }

        searchSubscription = searchCall.subscribe({ onServerResult(it) }, { t: Throwable -> onSearchError(t) })
    }

    private fun renderPoiResults(heatmap: Heatmap?) {
        heatmap ?: return
        // Clears all markers before adding new ones, so the marker map always matches the last
        // rendered heatmap.
        markers.clear()
        val heatmapFeatures =
            heatmap.heatmapFeatures
                .filter { it.geometry.coordinates.size == 2 }
        for (feature in heatmapFeatures) {
            // Coordinates come in longitude, latitude order.
            val (lng, lat) = feature.geometry.coordinates
            // The hit count is taken from "sum", then "no_of_ads"; a feature with neither is
            // skipped.
            val hits = feature.properties["sum"] ?: feature.properties["no_of_ads"] ?: continue
            val nHits = hits.toString().toInt()
            val bbox = feature.properties["bbox"].toString()
            val hitsText = "$nHits ${resources.getString(R.string.foundation_hits)}"
            val abbreviated = feature.properties["sum_abbreviated"]?.toString() ?: nHits.toString()
            // A marker is drawn as selected when its bbox string matches the selected feature's
            // bbox.
            val selected = presenter.searchMapScreenState.poiResultFeature?.bbox == bbox
            // Features for which addPoi returns null are skipped and not added to the marker map.
            val marker = addPoi(lat, lng, nHits, hitsText, abbreviated, selected) ?: continue
            val type = feature.properties["cluster_zoom"] as? Int
            val isCluster = feature.properties["cluster"] as? Boolean ?: false
            val mapFeature = MapFeature(lat, lng, bbox, type, isCluster)
            markers.add(marker, mapFeature)
        }
    }

    private fun showPopup() {
        if (!popupAnimating) {
            // The container is made visible before the transition starts, so its slide-in from
            // below can be animated.
            popupContainer.isVisible = true
            TransitionManager.beginDelayedTransition(this, openTransition)
            popupVisible.applyTo(resultMapContainer)
        }
    }

    // Extracts LatLngBounds from parameters, handling both bbox and lat/lon+radius cases
    private fun extractBoundsFromParams(params: Map<String, List<String>>): LatLngBounds? {
        // The lat/lon fallback is reached only when a bbox parameter exists but does not split
        // into four parts.
        params["bbox"]
            ?.firstOrNull()
            ?.let { bbox ->
                // Try bbox parameter first
                val bboxParts = bbox.split(",")
                if (bboxParts.size == 4) {
                    // A bbox of "10.7,59.9,10.8,60.0" gives southwest (59.9, 10.7) and northeast
                    // (60.0, 10.8); a non-numeric part throws here, because this parse is not
                    // inside the try.
                    val bboxNumbers = bboxParts.map { it.toDouble() }
                    val southwest = LatLng(bboxNumbers[1], bboxNumbers[0])
                    val northeast = LatLng(bboxNumbers[3], bboxNumbers[2])
                    return LatLngBounds(southwest, northeast)
                }

                // Try lat/lon + radius parameters as fallback
                if (params.containsKey("lat") && params.containsKey("lon")) {
                    return try {
                        val radiusParam = params["radius"]?.firstOrNull()
                        // A missing radius defaults to 5000 metres.
                        val radius = radiusParam?.toDouble() ?: 5000.0

                        val sqrt = sqrt(2.0)
                        // Offsetting √2·r along the diagonals moves each corner r along both axes,
                        // so r = 5000 gives about 7071 m and a square 10 km across centred on the
                        // point.
                        val y = sqrt * radius

                        val center =
                            LatLng(
                                params.getValue("lat").first().toDouble(),
                                params.getValue("lon").first().toDouble(),
                            )

                        val southwest = SphericalUtil.computeOffset(center, y, 225.0)
                        val northeast = SphericalUtil.computeOffset(center, y, 45.0)

                        LatLngBounds(southwest, northeast)
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
            }

        return null
    }

    override fun setViewport() {
        // A target latitude of -1.0 means the camera is placed from the params, then the device
        // location, and then the country default.
        if (presenter.mapScreenState.cameraTargetLat == -1.0) {
            val bboxBounds = extractBoundsFromParams(presenter.searchMapScreenState.params)
            if (bboxBounds != null) {
                // Fits the bounds with 50 px of padding.
                moveCamera(bboxBounds, 50)
                mapReady()
            } else {
                // mapReady is called in each branch once the camera has been placed, and in this
                // branch only after the location callback.
                locationProvider.getLocation(false) { location ->
                    if (location != null) {
                        moveCamera(location.latitude, location.longitude, 10.0f)
                    } else {
                        DefaultMapPosition.brandCountry().run {
                            moveCamera(latitude, longitude, zoom)
                        }
                    }
                    mapReady()
                }
            }
        } else {
            moveCamera(presenter.mapScreenState.cameraTargetLat, presenter.mapScreenState.cameraTargetLon, presenter.mapScreenState.cameraZoom)
            mapReady()
        }
    }

    override fun mapReady() {
        // Restores a previously selected marker's popup before the heatmap is reloaded.
        presenter.searchMapScreenState.poiResultFeature?.let { showPoiResults(it) }
        loadPois()
        addSearchFilterOverlay()
    }

    override fun isPoi(): Boolean = false

    fun addSearchFilterOverlay() {
        // Removes the previous outline, so at most one filter polygon is on the map.
        currentOutlinePolygon?.remove()

        val params = presenter.searchMapScreenState.params
        val polyLocationParam = params["polylocation"]?.getOrNull(0)
        val latParam = params["lat"]?.getOrNull(0)?.toDoubleOrNull()
        val lonParam = params["lon"]?.getOrNull(0)?.toDoubleOrNull()
        val radiusParam = params["radius"]?.getOrNull(0)?.toDoubleOrNull()

        // A polylocation parameter takes precedence over a circle from lat, lon and radius. Unlike
        // extractBoundsFromParams, a missing radius here gives no polygon at all.
        val polygon = createPolygonFromParams(polyLocationParam, latParam, lonParam, radiusParam)

        polygon?.let { addSearchFilterOverlay(it) }
    }

    private fun createPolygonFromParams(
        polyLocationParam: String?,
        latParam: Double?,
        lonParam: Double?,
        radiusParam: Double?,
    ): PolygonOptions? =
        when {
            // Case 1: polylocation parameter is not null - use it directly
            polyLocationParam != null -> {
                GoogleMapsUtil.createPolygonOverlay(context, polyLocationParam)
            }

            // Case 2: radius, lat and lon have values - create circular polygon from lat/lon center
            radiusParam != null && latParam != null && lonParam != null -> {
                GoogleMapsUtil.createPolygonOverlay(
                    context,
                    LatLng(latParam, lonParam),
                    radiusParam,
                )
            }

            // Case 3: otherwise - no polygon
            else -> {
                null
            }
        }

    private fun addSearchFilterOverlay(polygon: PolygonOptions) {
        val polygonHoles = polygon.holes
        // Bounds come from the polygon's holes, flattened into one point list; when they are null,
        // the camera stays where it is and no outline is drawn.
        val bounds = GoogleMapsUtil.getPolygonBounds(polygonHoles.flatten())
        if (bounds != null) {
            // The camera is fitted to the outline with the padding resource before the polygon is
            // added, and the returned Polygon is kept for later removal.
            map?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    getPx(R.dimen.search_filter_overlay_padding),
                ),
            )
            currentOutlinePolygon = map?.addPolygon(polygon)
        }
    }
}
