/*
 * Hosts the draw-on-map search screen inside a classic Android view by composing it through
 * AbstractComposeView. It resolves a DrawOnMapViewModel from the ambient ViewModelStoreOwner and
 * reads search parameters from the presenter. It then feeds camera, polygon and location state
 * into DrawOnMapScreen. Coroutine effects watch the camera, the drawn polygon and the search key,
 * and they request a heatmap for the visible bounds once the camera settles. Location updates flow
 * into the view model while followLocation is set, and a map gesture clears it. Screen actions go
 * to the presenter and the tracker, and the polygon state is written back to the view model
 * whenever it changes.
 */
package com.oblera.nmp.realestate.search.map

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.oblera.nmp.realestate.search.container.fragment.DrawOnMapScreen
import com.oblera.nmp.realestate.search.container.fragment.DrawOnMapTracking
import com.oblera.nmp.realestate.search.container.fragment.DrawOnMapViewModel
import com.oblera.nmp.realestate.search.container.fragment.DrawState
import com.oblera.nmp.realestate.search.container.fragment.PolygonState
import com.oblera.nmp.realestate.search.container.fragment.animateCameraToBounds
import com.oblera.nmp.realestate.search.container.fragment.getLocationUpdates
import com.oblera.nmp.realestate.search.container.fragment.keepMainPoints
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.dna.R
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

/**
 * Can be inflated from XML through the JvmOverloads constructors. As a ViewLifecycle it receives
 * onDestroy, which it uses to release the location provider.
 */
class SearchMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr), ViewLifecycle {

    /**
     * These are resolved lazily from Koin's global context, so Koin must be started before any of
     * them is first touched. The first access happens during composition or in a click handler.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy { GlobalContext.get().get<PulseTrackerHelper>() }
    private val locationProvider: LocationProviderImpl by lazy { LocationProviderImpl(context) }
    private val presenter: RealEstateSearchMapPresenter by lazy { GlobalContext.get().get<RealEstateSearchMapPresenter>() }

    @OptIn(KoinInternalApi::class)
    @Composable
    private fun Screen() {
        // Fails fast with an IllegalStateException when the view is composed without a
        // ViewModelStoreOwner in scope.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Owners with a default factory supply their own creation extras; any other owner falls
        // back to empty extras.
        val defaultExtras = (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        // When the owner is a navigation back-stack entry with arguments, the arguments are copied
        // into the extras under DEFAULT_ARGS_KEY. Because resolution goes through the owner's
        // ViewModelStore, recompositions get the same instance back.
        val viewModel = resolveViewModel(
            DrawOnMapViewModel::class,
            viewModelStoreOwner.viewModelStore,
            extras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.let { MutableCreationExtras(defaultExtras).apply { set(DEFAULT_ARGS_KEY, it) } } ?: defaultExtras,
            scope = GlobalContext.get().scopeRegistry.rootScope,
        )
        val drawOnMapUiState = viewModel.state.collectAsStateWithLifecycle()
        val state = presenter.state.collectAsStateWithLifecycle()
        // loadCamera runs only once per composition. A null result means no stored camera, and the
        // framing effect at the end of Screen depends on that.
        val cameraPosition =
            remember {
                viewModel.loadCamera()
            }
        // The init lambda runs only when nothing was restored by the Saver. A camera restored
        // after recreation therefore wins over the loaded one.
        val cameraStorePosition = rememberSaveable(saver = CameraPositionState.Saver) {
            CameraPositionState().apply { cameraPosition?.let { position = cameraPosition } }
        }
        // The polygon state is rebuilt whenever the presenter's polygon or its deleted flag
        // changes (see rememberPolygonState).
        val polygonState = rememberPolygonState(viewModel, state.value)
        // The same client instance must be used to register and to remove a callback, so it is
        // remembered rather than recreated.
        val fusedLocationProviderClient = remember { LocationServices.getFusedLocationProviderClient(context) }

        LaunchedEffect(Unit) {
            // Use the current location unless a location or a polygon is already set
            locationProvider.getLocation(false) { location ->
                if (drawOnMapUiState.value.location == null && location != null && polygonState.value.polygon.isEmpty()) {
                    // The conditions are checked when the callback fires, not at launch. A
                    // location or polygon that arrived in the meantime is therefore kept.
                    viewModel.updateState(
                        drawOnMapUiState.value.copy(
                            location = LatLng(location.latitude, location.longitude),
                            followLocation = true,
                        ),
                    )
                }
            }
        }
        LaunchedEffect(Unit) {
            // combine re-emits on a change to either side, always pairing the latest camera
            // movement with the latest draw state.
            combine(
                snapshotFlow { cameraStorePosition.isMoving to cameraStorePosition.cameraMoveStartedReason },
                snapshotFlow { drawOnMapUiState.value },
            ) { (isMoving, reason), drawState -> Triple(isMoving, reason, drawState) }
                .collect { (isMoving, reason, drawState) ->
                    // Stop following the location once the user moves the map
                    if (isMoving && reason == CameraMoveStartedReason.GESTURE && drawState.followLocation) {
                        // Only gesture moves count. Programmatic camera animations, such as those
                        // following the location, do not switch following off.
                        viewModel.updateState(drawState.copy(followLocation = false))
                    }
                }
        }

        // Keyed on followLocation: each flip removes the previous callback in onDispose. A new
        // callback is registered only when the flag is now true, so turning following off stops
        // the updates.
        DisposableEffect(drawOnMapUiState.value.followLocation) {
            val locationCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    // Results without a last location are ignored.
                    val location = result.lastLocation ?: return
                    // Reads the current draw state at callback time and replaces only the
                    // location, so followLocation and other fields stay as they are.
                    viewModel.updateState(
                        drawOnMapUiState.value.copy(location = LatLng(location.latitude, location.longitude)),
                    )
                }
            }

            if (drawOnMapUiState.value.followLocation) {
                getLocationUpdates(
                    context,
                    fusedLocationProviderClient,
                    locationCallback,
                )
            }

            onDispose {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback)
            }
        }
        // Each change of the polygon state, and leaving composition, runs onDispose. That reads
        // the state's current value, saves it and marks the screen as seen.
        DisposableEffect(polygonState.value) {
            onDispose {
                viewModel.savePolygon(polygonState.value)
                viewModel.setHasSeen()
            }
        }
        LaunchedEffect(Unit) {
            combine(
                snapshotFlow {
                    // The projection is null until the map has been laid out, so nothing is
                    // emitted before then.
                    cameraStorePosition.projection?.let { Triple(cameraStorePosition.position, it, cameraStorePosition.isMoving) }
                }.filterNotNull(),
                snapshotFlow { polygonState.value.polygon },
                snapshotFlow { state.value.searchKey },
            ) { (position, projection, isMoving), polygon, searchKey ->
                ObservableMapState(isMoving, projection, position, polygon, searchKey)
            }.collect { (isMoving, projection, position, polygon, searchKey) ->
                // Reload the heatmap once the camera has settled
                if (!isMoving) {
                    // Any change to the camera, polygon or search key re-emits, but only settled
                    // cameras trigger a request. For example, a pan emits many moving frames and
                    // then one settled frame, which yields a single heatmap call with that zoom
                    // and visible bounds. The call is skipped when there is no visible region.
                    viewModel.getHeatmapWithPolygon(
                        polygon.keepMainPoints(),
                        searchKey,
                        state.value.searchParams,
                        position.zoom,
                        projection?.visibleRegion?.latLngBounds ?: return@collect,
                    )
                }
            }
        }

        // The snackbar handler is exposed through a composition local so that nested favorite UI
        // inside the content can show messages on the view model's host state.
        val snackbarHandler = rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)
        CompositionLocalProvider(
            LocalFavoriteSnackbarHandler provides snackbarHandler,
        ) {
            DrawOnMapContent(viewModel, drawOnMapUiState, this@SearchMapView, polygonState, cameraStorePosition, state)
        }

        // Converts the theme's space4 dimension to whole pixels for the camera-bounds padding.
        val padding = LocalDensity.current.run { WarpTheme.dimensions.space4.toPx().toInt() }
        // Initial framing runs only when no camera was loaded: the draw-on-map screen's framing (an existing polygon
        // with padding, otherwise the bounded points edge to edge), which waits for the map's projection.
        LaunchedEffect(Unit) {
            animateCameraToBounds(cameraPosition, polygonState, cameraStorePosition, padding)
        }
    }

    /**
     * Adapts the view model, the presenter and this view to DrawOnMapScreen's callbacks. The view
     * is passed in so that the lambdas can reach its private tracker, location provider and
     * presenter.
     */
    @Composable
    private fun DrawOnMapContent(
        viewModel: DrawOnMapViewModel,
        drawOnMapState: State<DrawState>,
        drawOnMapView: SearchMapView,
        polygonState: MutableState<PolygonState>,
        cameraStorePosition: CameraPositionState,
        state: State<SearchMapParamsState>,
    ) {
        DrawOnMapScreen(
            state = drawOnMapState.value,
            updateState = viewModel::updateState,
            cameraPositionState = cameraStorePosition,
            buttonText = stringResource(R.string.done),
            onLocationClicked = {
                drawOnMapView.pulseTrackerHelper.track(DrawOnMapTracking.clickGps())
                drawOnMapView.locationProvider.getLocation { location ->
                    if (location != null) {
                        // Forcing followLocation to true re-keys the location DisposableEffect,
                        // which starts continuous updates.
                        viewModel.updateState(
                            drawOnMapState.value.copy(
                                location = LatLng(location.latitude, location.longitude),
                                followLocation = true,
                            ),
                        )
                    }
                }
            },
            onAddressClicked = drawOnMapView.presenter::onBackClick,
            polygonState = polygonState.value,
            onSearch = { polygon ->
                polygonState.value = PolygonState.Inactive(polygon)
                drawOnMapView.presenter.applyPolygon(polygon.keepMainPoints())
            },
            onCancelDrawing = {
                viewModel.clearPolygon()
                drawOnMapView.presenter.deletePolygon()
                polygonState.value = PolygonState.Active()
                drawOnMapView.pulseTrackerHelper.track(DrawOnMapTracking.clickDrawCancel())
            },
            onDrawClicked = {
                polygonState.value = PolygonState.Active(polygonState.value.polygon)
                drawOnMapView.pulseTrackerHelper.track(DrawOnMapTracking.clickDraw())
            },
            onSelectMapType = { drawOnMapView.pulseTrackerHelper.track(DrawOnMapTracking.clickMapType()) },
            onFinishedPolygon = { list ->
                cameraStorePosition.let {
                    // The reduced point list is requested right away with the current zoom and
                    // bounds. Nothing is requested when the map has no projection yet.
                    val polygon = list.keepMainPoints()
                    val latLngBounds = cameraStorePosition.projection?.visibleRegion?.latLngBounds
                    if (latLngBounds != null) {
                        viewModel.getHeatmapWithPolygon(polygon, state.value.searchKey, state.value.searchParams, cameraStorePosition.position.zoom, latLngBounds)
                    }
                }
            },
            updatePolygon = {
                polygonState.value = PolygonState.Active(it)
            },
            onAdGroupSelected = { viewModel.getHeatmapWithBbox(state.value.searchKey, state.value.searchParams, it.bbox) },
            onItemClicked = { drawOnMapView.presenter.goToAd(it.adId) },
            emptyContent = {
                CloseButton(Modifier, onClick = {
                    val context = drawOnMapView.context
                    context.getNavigator().goBack(context)
                })
            },
        )
    }

    /**
     * Runs after the superclass handling and releases whatever the location provider holds.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationProvider.clear()
    }

    /**
     * Wraps the screen in the app theme so that WarpTheme dimensions and colors resolve inside
     * Screen and CloseButton.
     */
    @Composable
    override fun Content() {
        NMPTheme {
            Screen()
        }
    }

}

/**
 * Circular 42 dp close button with a small shadow, inset from the top-start corner. It has no
 * content description.
 */
@Composable
private fun CloseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
            .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2)
            .shadow(
                elevation = WarpTheme.dimensions.shadowSmall,
                shape = CircleShape,
            )
            .background(color = WarpTheme.colors.background.default, shape = CircleShape)
            .size(42.dp),
    ) {
        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
    }
}

/**
 * Picks the initial polygon mode, checking in order. A saved polygon that is active, or a deleted
 * flag, gives Active with the saved points, or empty ones if there are none. Otherwise a non-empty
 * presenter polygon gives Inactive with those points, and anything else gives an empty Inactive.
 * For example, no saved polygon and a presenter polygon of four points yields Inactive with those
 * four points.
 */
@Composable
private fun rememberPolygonState(
    model: DrawOnMapViewModel,
    state: SearchMapParamsState
): MutableState<PolygonState> {
    // Keyed on the presenter's polygon and deleted flag, so a change to either discards the local
    // state and recomputes it from the view model and the presenter.
    return rememberSaveable(state.getPolygon(), state.isDeleted) {
        model.loadPolygon()
            .run {
                when {
                    // A deleted polygon still starts in active drawing mode
                    this?.isActiveAndNotNull() == true || state.isDeleted -> PolygonState.Active(
                        this?.polygon ?: emptyList()
                    )

                    state.getPolygon().isNotEmpty() -> PolygonState.Inactive(state.getPolygon())

                    else -> PolygonState.Inactive(emptyList())
                }.let { mutableStateOf(it) }
            }
    }
}
