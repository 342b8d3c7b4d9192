/*
 * Hosts a Compose map screen where the user draws an area, then sees its hits, saves it as a
 * search or opens an ad. Screen collects the view-model state, keeps the drawn polygon in saveable
 * state, and either restores a stored camera or frames the polygon or default area. Several
 * effects feed the view model: a one-time location fix, a gesture watcher that stops following,
 * combined polygon and camera snapshots, and location updates registered only while followLocation
 * is true. The saved-search dialog controller takes the view in onViewCreated and drops it in
 * onDestroyView.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.rememberCameraPositionState
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.search.resultpage.getSearchParams
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.RealEstateFrontpageGraphDirections
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.realestate.search.util.isSelfIntersecting
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearches.SaveSearchBottomSheetState
import com.oblera.nmp.savedsearches.SavedSearchBottomSheetDialog
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SavedSearchDialogController
import com.oblera.nmp.savedsearches.createNotificationList
import com.oblera.nmp.savedsearches.saveNewSearchBottomSheet
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.commons.SearchKey
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DrawOnMapFragment : Fragment() {
    /**
     * Built lazily because requireContext() throws before the fragment is attached; the first use
     * is inside Screen, and onDestroyView clears it.
     */
    private val locationProvider: LocationProviderImpl by lazy {
        LocationProviderImpl(requireContext())
    }
    internal val viewModel: DrawOnMapViewModel by viewModel()
    /**
     * Holds the sheet opened most recently by handleOnSaveSearch; the dialog controller callback
     * writes renamed titles into it, and it is dismissed on view destruction.
     */
    private var savedSearchBottomSheet: SavedSearchBottomSheetDialog? = null
    private val pulseTrackerHelper: PulseTrackerHelper by inject()
    /**
     * Shared with dialogController and starts with no dialog.
     */
    private val dialogState = DialogStateContainer(null)

    @Composable
    private fun Screen() {
        // Callbacks below read state.value when they fire rather than a captured copy, so each
        // copy() builds on the latest state.
        val state = viewModel.state.collectAsStateWithLifecycle()
        val isLoggedIn by viewModel.isLoggedIn().collectAsStateWithLifecycle(false)

        // Survives configuration changes and starts as an Active polygon with no points, which
        // makes animateCameraToBounds fall back to the default area.
        val polygonState = rememberSaveable { mutableStateOf<PolygonState>(PolygonState.Active()) }

        // Loaded once per entry into composition; null means no stored camera, so the camera is
        // framed later instead of restored.
        val initialCamera = remember { viewModel.loadCamera() }
        val cameraPositionState = rememberCameraPositionState {
            initialCamera?.let { position = it }
        }

        val fusedLocationClient = remember { LocationServices.getFusedLocationProviderClient(requireContext()) }

        // Fills in the location only if none is known yet, and turns following on; that change
        // re-keys the DisposableEffect below, which then registers continuous updates.
        LaunchedEffect(Unit) {
            locationProvider.getLocation(false) { location ->
                if (state.value.location == null && location != null) {
                    viewModel.updateState(
                        state.value.copy(
                            location = LatLng(
                                location.latitude,
                                location.longitude
                            ),
                            followLocation = true
                        )
                    )
                }
            }
        }

        // snapshotFlow emits its current value first, so combine starts at once; thereafter any
        // camera move or state change is re-checked against the latest draw state.
        LaunchedEffect(Unit) {
            snapshotFlow { cameraPositionState.isMoving to cameraPositionState.cameraMoveStartedReason }
                .combine(snapshotFlow { state.value }) { move, drawState -> combineCameraMove(move, drawState) }
                .collect { (isMoving, reason, drawState) ->
                    // A gesture on the map stops following the user's location
                    if (isMoving && reason == CameraMoveStartedReason.GESTURE && drawState.followLocation) {
                        viewModel.updateState(drawState.copy(followLocation = false))
                    }
                }
        }

        // Every change to the polygon, camera position, projection or moving flag sends a fresh
        // ObservableMapState to the view model, tagged with the homes search key.
        LaunchedEffect(Unit) {
            snapshotFlow { polygonState.value.polygon }
                .combine(
                    snapshotFlow {
                        Triple(
                            cameraPositionState.position,
                            cameraPositionState.projection,
                            cameraPositionState.isMoving
                        )
                    }
                ) { polygon, camera -> combineObservableMapState(polygon, camera, SearchKey.SEARCH_ID_REALESTATE_HOMES) }
                .collect { viewModel.onMapStateChanged(it) }
        }

        // Keyed on followLocation, so each flip disposes the previous effect, which removes its
        // callback, and runs a new one; leaving composition also removes the callback.
        DisposableEffect(state.value.followLocation) {
            val callback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // A result without a last location leaves the state untouched.
                    val lastLocation = locationResult.lastLocation ?: return
                    viewModel.updateState(
                        state.value.copy(
                            location = LatLng(
                                lastLocation.latitude,
                                lastLocation.longitude
                            )
                        )
                    )
                }
            }
            // Updates are requested only while following; otherwise the callback is created but
            // never registered.
            if (state.value.followLocation) {
                getLocationUpdates(requireContext(), fusedLocationClient, callback)
            }
            LocationUpdatesDisposable(fusedLocationClient, callback)
        }

        val favoriteSnackBarHandler = rememberFavoriteSnackbarHandler(
            finnSnackbarHostState = viewModel.snackbarHostState
        )

        CompositionLocalProvider(
            LocalFavoriteSnackbarHandler provides favoriteSnackBarHandler
        ) {
            // onFinishedPolygon requests a heatmap for the reduced polygon at the current zoom,
            // but returns without a request when the map has no projection yet. onCancelDrawing
            // resets to an empty Active polygon, and updatePolygon replaces the points on each
            // edit. The toolbar's save action passes the current polygon to handleOnSaveSearch.
            DrawOnMapScreen(
                state.value,
                viewModel::updateState,
                ::goToSearch,
                cameraPositionState,
                onLocationClicked = {
                    pulseTrackerHelper.track(DrawOnMapTracking.clickGps())
                    locationProvider.getLocation { location ->
                        if (location == null) return@getLocation
                        // Moves the location and inverts following in one update: tapping while
                        // following stops it, and tapping while not following starts it. A null
                        // location changes nothing, not even the follow flag.
                        viewModel.updateState(
                            state.value.copy(
                                location = LatLng(
                                    location.latitude,
                                    location.longitude
                                ),
                                followLocation = !state.value.followLocation
                            )
                        )
                    }
                },
                onCancelDrawing = {
                    polygonState.value = PolygonState.Active()
                    pulseTrackerHelper.track(DrawOnMapTracking.clickDrawCancel())
                },
                onDrawClicked = {
                    pulseTrackerHelper.track(DrawOnMapTracking.clickDraw())
                },
                onSelectMapType = {
                    pulseTrackerHelper.track(DrawOnMapTracking.clickMapType())
                },
                onFinishedPolygon = {
                    viewModel.getHeatmapWithPolygon(
                        polygon = it.keepMainPoints(),
                        searchId = SearchKey.SEARCH_ID_REALESTATE_HOMES,
                        searchParams = SearchParams(emptyMap()),
                        zoom = cameraPositionState.position.zoom,
                        visibleRegion = cameraPositionState.projection?.visibleRegion?.latLngBounds
                            ?: return@DrawOnMapScreen
                    )
                },
                polygonState = polygonState.value,
                updatePolygon = { polygonState.value = PolygonState.Active(it) },
                onAdGroupSelected = {
                    viewModel.getHeatmapWithBbox(
                        searchId = SearchKey.SEARCH_ID_REALESTATE_HOMES,
                        searchParams = SearchParams(emptyMap()),
                        bbox = it.bbox
                    )
                },
                onItemClicked = {
                    val context = requireContext()
                    context.getNavigator()
                        .set(context, GlobalScreens.ObjectPage(adId = it.adId))
                },
                polygonContent = { polygon, isEnabled ->
                    MapToolbar(::goBack, isEnabled, { handleOnSaveSearch(polygon) }, isLoggedIn)
                }
            )
        }

        // Converts the theme's space4 spacing from dp to whole pixels, because newLatLngBounds
        // takes its padding in pixels.
        val mapPadding = with(LocalDensity.current) { WarpTheme.dimensions.space4.toPx().toInt() }

        // Runs once; animateCameraToBounds returns at once for a restored camera, and otherwise
        // waits for a projection before animating.
        LaunchedEffect(Unit) {
            animateCameraToBounds(initialCamera, polygonState, cameraPositionState, mapPadding)
        }
    }

    /**
     * Created with the fragment; whenever the controller reports a new state, the saved search's
     * description becomes the open sheet's title. Nothing happens if no sheet exists.
     */
    val dialogController = SavedSearchDialogController(
        dialogState
    ) { state ->
        savedSearchBottomSheet?.let { sheet ->
            sheet.state.value = sheet.state.value.copy(title = state.savedSearch.description)
        }
    }

    /**
     * The bottom-bar observer follows the view lifecycle, so it is attached again each time the
     * view is recreated; takeView pairs with dropView in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        dialogController.takeView(requireContext())
        initObservers()
    }

    private fun initObservers() {
        // Collection follows the view lifecycle, running while it is at least CREATED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.collectState(this@DrawOnMapFragment)
            }
        }
    }

    /**
     * Undoes what the view set up: marks the screen as seen, stops the location provider, closes
     * any open sheet and detaches the dialog controller.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.setHasSeen()
        locationProvider.clear()
        savedSearchBottomSheet?.dismiss()
        dialogController.dropView()
    }

    /**
     * The whole UI is a ComposeView that renders Screen inside the app theme.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            NMPTheme {
                Screen()
            }
        }
    }

    internal fun goBack() {
        requireContext().getNavigator().goBack(requireContext())
    }

    /**
     * The polygon is reduced to its main points once, and both the save and rename actions build
     * their search parameters from that reduced list.
     */
    private fun handleOnSaveSearch(polygon: List<PolygonLatLng>) {
        pulseTrackerHelper.track(DrawOnMapTracking.clickSaveSearch())
        val mappedPolygon = polygon.keepMainPoints()
        val newSearch = SaveSearchBottomSheetState(
            getString(R.string.realestate_draw_map_area_title),
            true,
            false,
            true
        )
        // The previous sheet is closed before the field is overwritten, so no earlier sheet stays
        // open without a reference to it.
        savedSearchBottomSheet?.dismiss()
        savedSearchBottomSheet = saveNewSearchBottomSheet(
            requireContext(),
            state = newSearch,
            saveSearchClicked = { title, isEmailNotificationEnabled, isPushNotificationEnabled, isMessageNotificationEnabled ->
                viewModel.saveNewSearch(
                    getSearchParams(mappedPolygon.map { it.point }),
                    title,
                    isEmailNotificationEnabled,
                    isPushNotificationEnabled,
                    isMessageNotificationEnabled
                )
            },
            changeNameClicked = { title, isEmailNotificationEnabled, isPushNotificationEnabled, isMessageNotificationEnabled ->
                val notifications =
                    createNotificationList(
                        emptyList(),
                        isEmailNotificationEnabled,
                        isPushNotificationEnabled,
                        isMessageNotificationEnabled
                    )
                val savedSearch = SavedSearch.New(
                    searchKey = "SEARCH_ID_REALESTATE_HOMES",
                    description = title,
                    inputNotifications = notifications,
                    params = getSearchParams(mappedPolygon.map { it.point })
                )
                val dialogState = SavedSearchChangeNameDialog.State(savedSearch)
                dialogController.showDialog(
                    requireContext(), dialogState
                )
            }
        )
    }

    /**
     * The self-intersection check runs on the same reduced points that would be sent, so what is
     * validated matches what is searched.
     */
    internal fun goToSearch(polygon: List<PolygonLatLng>) {
        pulseTrackerHelper.track(DrawOnMapTracking.clickSeeHits())
        val mappedPolygon = polygon.keepMainPoints()
        // An invalid shape only shows a short toast, leaving the user on the map to redraw.
        if (mappedPolygon.isSelfIntersecting()) {
            Toast.makeText(
                context,
                R.string.realestate_frontpage_draw_invalid_polygon,
                Toast.LENGTH_SHORT
            )
                .show()
        } else
            findNavController().navigate(
                RealEstateFrontpageGraphDirections.toSearch(
                    SearchKey.SEARCH_ID_REALESTATE_HOMES,
                    SearchParams(getSearchParams(mappedPolygon.map { it.point })),
                    SearchHintState.VISIBLE
                )
            )
    }
}
