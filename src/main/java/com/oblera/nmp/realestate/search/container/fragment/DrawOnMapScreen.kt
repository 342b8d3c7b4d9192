/*
 * Runs a Compose screen where the user draws a search area on a Google map, reshapes its points
 * and browses the ads found inside it. DrawOnMapScreen keeps only local flags: editing,
 * closed-at-maximum and the last stroke. The polygon itself comes in as PolygonState and goes out
 * through updatePolygon, onFinishedPolygon and onSearch. A freehand stroke travels from MapDrawer
 * through onDrawnPointsChanged into a lat/lng polygon. Marker drags and double-taps go from the
 * map's touch filter through processFinishedMovingStates or onMarkerDoubleTapResult. Ad and
 * cluster taps go through handleMapAdClick into DrawState, which SearchResults reads to slide
 * result cards up from the bottom.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.realestate.search.util.isSelfIntersecting
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.map.MapType
import android.view.MotionEvent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerState
import no.fenrivex.composemodifier.thenIfComposable
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import android.graphics.Point
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.keyframes
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.Dp
import com.google.android.gms.maps.model.LatLngBounds
import com.oblera.nmp.realestate.search.util.mapScreenPointsToPolygon
import com.oblera.nmp.warp.components.CalloutSize
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.utils.Edge
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import theme.FinnTheme
import androidx.compose.foundation.layout.fillMaxWidth
import com.oblera.nmp.foundation.search.map.FinnMapTypeSelectorDialog
import com.oblera.nmp.realestate.search.util.PolygonPointType
import com.oblera.nmp.realestate.search.util.recalculateMidpoints
import com.oblera.nmp.realestate.search.util.withMidPointsLatLng
import com.oblera.nmp.warp.NMPTheme
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.TileOverlay
import com.google.maps.android.compose.TileOverlayState
import com.google.maps.android.compose.rememberTileOverlayState
import com.oblera.nmp.foundation.search.R as FoundationR
import com.oblera.nmp.realestateui.Toolbar
import no.fenrivex.map.FinnTileFetcher
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.zIndex
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import com.oblera.nmp.realestate.search.composables.RealEstateSmall
import kotlinx.collections.immutable.ImmutableList

// Lays out the map, its selectors, actions and polygon state.
@Composable
public fun DrawOnMapScreen(
    state: DrawState,
    updateState: (DrawState) -> Unit,
    onSearch: (List<PolygonLatLng>) -> Unit,
    cameraPositionState: CameraPositionState,
    buttonText: String? = null,
    onLocationClicked: () -> Unit,
    onAddressClicked: (() -> Unit)? = null,
    onCancelDrawing: () -> Unit,
    onDrawClicked: () -> Unit,
    onSelectMapType: () -> Unit,
    onFinishedPolygon: (List<PolygonLatLng>) -> Unit,
    polygonState: PolygonState,
    updatePolygon: (List<PolygonLatLng>) -> Unit,
    onAdGroupSelected: ((MapPoint.Ads) -> Unit)? = null,
    onItemClicked: ((SearchResultComposeItem) -> Unit)? = null,
    polygonContent: @Composable ((List<PolygonLatLng>, Boolean) -> Unit)? = null,
    emptyContent: @Composable (() -> Unit)? = null,
) {
    val feedback = LocalHapticFeedback.current
    // State
    val pendingPolygon = rememberSaveable { mutableStateOf(listOf<Point>()) }
    // True while the freehand drawer is active. The draw button toggles it, and it is cleared by
    // cancel, by confirm, and by a stroke that yields a non-empty polygon.
    var isEditing by rememberSaveable { mutableStateOf(false) }
    // Set only from onPolygonMovementFinished, and only when the polygon has reached 20 main
    // points. It selects the max-points hint in MapInfoCards.
    var isPolygonClosed by rememberSaveable { mutableStateOf(false) }

    // Counts every point, extra midpoints included, so 2 main plus 2 extra points already gives 4
    // and counts as enough. The value is rebuilt only when a new polygonState instance arrives.
    val hasEnoughPoints by remember(polygonState) {
        derivedStateOf { polygonState.polygon.size > 3 }
    }

    // True only when isSelfIntersecting returns false for the main points, with midpoints stripped
    // by keepMainPoints. It gates the valid-area card and the canSearchInPolygon flag passed to
    // the map.
    val isPolygonCrossing = remember(polygonState) {
        !isSelfIntersecting(polygonState.polygon.keepMainPoints())
    }

    // Finishing needs both conditions at once, so a polygon that reaches more than 3 points while
    // the drawer is still open is reported only after isEditing turns false.
    val shouldFinishDrawing = remember(isEditing, hasEnoughPoints) { !isEditing && hasEnoughPoints }

    // Side effects
    val scope = rememberCoroutineScope()
    // Keyed on the flag alone, so onFinishedPolygon fires on each change to true, including the
    // first composition when a restored polygon already qualifies. Later reshaping is reported by
    // the onDelete and onMarkerTouched paths instead.
    LaunchedEffect(shouldFinishDrawing) {
        if (shouldFinishDrawing) {
            onFinishedPolygon(polygonState.polygon)
        }
    }

    // Center map on location when location or followLocation changes
    LaunchedEffect(state.location, state.followLocation) {
        if (state.followLocation && state.location != null) {
            // Zooms in to at least level 12 but never zooms out. For example, a current zoom of 9
            // becomes 12, while 15 stays 15.
            val zoom = cameraPositionState.position.zoom.coerceAtLeast(12f)
            cameraPositionState.animate(
                update = CameraUpdateFactory.newLatLngZoom(
                    state.location!!,
                    zoom,
                ),
                durationMs = 200,
            )
        }
    }

    // polygonContent sits above the map box, and both are placed below the status bar.
    Column(
        modifier = Modifier.statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The second argument is true only for a polygon that is not self-intersecting and also
        // has more than 3 points.
        polygonContent?.invoke(
            polygonState.polygon,
            isPolygonCrossing && hasEnoughPoints,
        )
        // Children are stacked in order, so the drawer, info cards and bottom controls are drawn
        // over the map.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Map Type selector
            var selectedMapType by remember { mutableStateOf(MapType.GOOGLE_DEFAULT) }
            // Both map type values use plain remember, so unlike the saveable drawing flags they
            // start over when the saved state is restored.
            var mapTypeSelectorExpanded by remember { mutableStateOf(false) }
            // Renders nothing unless expanded. A selection changes only the local map type passed
            // to Map below.
            MapTypeSelector(
                visible = mapTypeSelectorExpanded,
                selectedMapType = selectedMapType,
                onVisibleChanged = { mapTypeSelectorExpanded = it },
                onMapTypeSelected = { selectedMapType = it },
            )

            // Drags report the whole marker list through onDraw, which becomes PolygonLatLng
            // values for updatePolygon. Finished moves go through onPolygonMovementFinished. A
            // marker tap gives haptic feedback and applies onMarkerDoubleTapResult, which reports
            // and replaces the polygon only when a result comes back. Ad taps go through
            // handleMapAdClick.
            Map(
                modifier = Modifier,
                type = selectedMapType,
                config = state.mapConfig,
                cameraPositionState = cameraPositionState,
                lastPolygonState = polygonState,
                showPriceOnMap = state.location != null,
                onDraw = { markers ->
                    updatePolygon(
                        markers.map { PolygonLatLng(it.marker.position, it.type) },
                    )
                },
                onDelete = { points ->
                    onPolygonMovementFinished(feedback, updatePolygon, onFinishedPolygon, { isPolygonClosed = it }, points)
                },
                canSearchInPolygon = isPolygonCrossing,
                searchResultState = state.searchResult,
                callForObfuscation = state.selectedAdGroup,
                onMarkerTouched = { index ->
                    feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onMarkerDoubleTapResult(index, polygonState.polygon)?.let { updated ->
                        onFinishedPolygon(updated)
                        // The double-tap result is reported and then replaces the current
                        // polygon, only when a result is returned.
                        updatePolygon(updated)
                    }
                },
                onMapTouched = { point -> scope.handleMapAdClick(point, state, updateState, cameraPositionState, onAdGroupSelected) },
            )

            // Separate scope for the camera animation that follows a finished stroke, so it runs
            // outside the touch callbacks.
            val drawScope = rememberCoroutineScope()
            // Once a stroke produces more than 3 points, hasEnoughPoints removes the drawer, even
            // before isEditing is cleared.
            if (isEditing && !hasEnoughPoints) {
                // The space4 dimension in whole pixels. The same value is passed on as the padding
                // used when the camera fits the drawn bounds.
                val strokeWidth = with(LocalDensity.current) { WarpTheme.dimensions.space4.toPx() }.toInt()
                // A finished stroke is converted and applied by onDrawnPointsChanged, a cancelled
                // one only leaves editing mode, and an idle touch gives a long-press haptic.
                MapDrawer(
                    cameraPositionState = cameraPositionState,
                    onDrawingEnd = { points ->
                        onDrawnPointsChanged(cameraPositionState, updatePolygon, drawScope, pendingPolygon, { isEditing = it }, strokeWidth, points)
                    },
                    onDrawingCancelled = { isEditing = false },
                    onIdleTouch = { feedback.performHapticFeedback(HapticFeedbackType.LongPress) },
                )
            }

            Column(
                modifier = Modifier.align(Alignment.TopStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                when (polygonState) {
                    is PolygonState.Active -> {
                        when {
                            // Cards appear only for an active polygon with at least one point. An
                            // empty or inactive polygon shows emptyContent instead.
                            polygonState.polygon.isNotEmpty() -> {
                                // hasMaxPolygonPoints receives the closed flag, and isAreaValid
                                // receives the non-crossing result.
                                MapInfoCards(
                                    isManualMode = isEditing,
                                    hasMaxPolygonPoints = isPolygonClosed,
                                    hasEnoughPolygonPoints = hasEnoughPoints,
                                    isAreaValid = isPolygonCrossing,
                                )
                            }

                            else -> emptyContent?.invoke()
                        }
                    }

                    is PolygonState.Inactive -> emptyContent?.invoke()
                }
            }

            // The polygon is either being drawn or complete, so the bottom row switches from the
            // menu to the cancel/delete and confirm buttons.
            if ((isEditing || hasEnoughPoints) && polygonState is PolygonState.Active) {
                // showDelete follows hasEnoughPoints. While drawing with too few points, only a
                // cancel button is shown. The confirm cast in onPolygonActive relies on this
                // branch requiring PolygonState.Active.
                MapActionButtons(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding(),
                    showDelete = hasEnoughPoints,
                    label = resolvePositiveButtonText(buttonText, state.hits),
                    onDismiss = {
                        onCancelDrawing()
                        isEditing = false
                        pendingPolygon.value = emptyList()
                    },
                    onConfirm = {
                        onPolygonActive(onSearch, polygonState, { isEditing = it })
                    },
                )
            } else {
                // Rebuilt for every new DrawState. It locks the draw button to its plain form
                // while an ad group with ads is open.
                val hasAds = remember(state) { state.selectedAdGroup != null && state.searchResult.ads.isNotEmpty() }
                // onStartDrawing toggles editing and clears the pending stroke. onSelectMapType
                // toggles the local selector, so tapping it again hides it.
                MapActionMenu(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    gpsActive = state.followLocation,
                    isDrawing = state.hasSeen,
                    onStartDrawing = {
                        onDrawClicked()
                        isEditing = !isEditing
                        pendingPolygon.value = listOf()
                    },
                    onSelectMapType = {
                        onSelectMapType()
                        mapTypeSelectorExpanded = !mapTypeSelectorExpanded
                    },
                    onLocationClicked = onLocationClicked,
                    onExtra = onAddressClicked,
                    isDrawLocked = hasAds,
                )
            }
            // Always composed, but it draws nothing unless an ad group is selected and has ads.
            SearchResultWrapper(
                modifier = Modifier.align(Alignment.BottomCenter),
                parkingState = state,
                updateParkingViewState = updateState,
                onAdClick = { onItemClicked?.invoke(it) },
            )
        }
    }
}

/**
 * Hosts the GoogleMap with its overlays, routes raw touches to the polygon editor when the polygon
 * is active, and hides the map behind an opaque layer until a flag turns true.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Map(
    modifier: Modifier = Modifier,
    type: MapType,
    config: DrawMapConfig,
    cameraPositionState: CameraPositionState,
    lastPolygonState: PolygonState,
    showPriceOnMap: Boolean,
    onDraw: (List<PolygonMarkerState>) -> Unit,
    onDelete: (List<PolygonMarkerState>) -> Unit,
    canSearchInPolygon: Boolean,
    onMarkerTouched: (Int) -> Unit,
    searchResultState: SearchResultUI,
    onMapTouched: (MapPoint?) -> Unit,
    callForObfuscation: MapPoint.Ads?,
) {
    // Starts false, so fadeAlpha targets 1 and the covering layer is drawn. Only a change to true
    // lets the 50 ms fade run down to 0.
    val adsHiddenState = remember { mutableStateOf(false) }
    val fadeAlpha = animateFloatAsState(
        targetValue = if (adsHiddenState.value) 0f else 1f,
        animationSpec = tween(50),
    )
    val hapticFeedback = LocalHapticFeedback.current
    // Double-tap timing handed to handleInput on each event and replaced through its setter
    // callback.
    val lastClickTime = remember { mutableStateOf(DoubleTapState()) }
    // Index of the marker whose hold has passed the threshold, set by onThresholdReached and
    // cleared through handleInput's last callback.
    val activePinId: MutableState<Int?> = remember {
        mutableStateOf(null)
    }
    // The map covers itself until it has loaded.
    val mapState = remember { mutableStateOf<com.google.android.gms.maps.GoogleMap?>(null) }
    // mapState is empty until MapEffect in mapContent stores the map. The change then reruns this
    // effect to register the callback with the hidden flag.
    LaunchedEffect(mapState.value) { mapState.value?.registerMapLoadedCallback(adsHiddenState) }
    val polygonSaver = getPolygonMarkerStateListSaver()
    // Keyed on lastPolygonState, so each new polygon instance rebuilds the marker list. The custom
    // saver restores it otherwise. handleInput receives and edits this mutable list directly.
    val states = rememberSaveable(
        lastPolygonState,
        saver = polygonSaver,
    ) {
        lastPolygonState.polygon.map { mapPoint ->
            PolygonMarkerState(
                state = MarkerState(
                    position = mapPoint.point,
                ),
                type = mapPoint.type,
            )
        }.toMutableList()
    }

    // The 24 dp and 20 dp sizes in pixels. They are passed to handleInput as
    // drawThresholdInSeconds and hapticOnUp.
    val markerSize = with(LocalDensity.current) { 24.dp.toPx() }
    val marginSize = with(LocalDensity.current) { 20.dp.toPx() }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val context = LocalContext.current
        val isDarkMode = isSystemInDarkTheme()

        // The custom style only applies to the Google map types
        val styleOptions = remember(isDarkMode, type) {
            // The style resource is loaded for every type, but takeIf keeps it only for the three
            // Google types, so the tile-based types get a null style.
            MapStyleOptions.loadRawResourceStyle(context, no.fenrivex.map.R.raw.map_style).takeIf {
                type == MapType.GOOGLE_DEFAULT || type == MapType.GOOGLE_SATELLITE || type == MapType.GOOGLE_TERRAIN
            }
        }
        // The touch filter is added only while the polygon is active. Otherwise all touches reach
        // the map gestures untouched.
        GoogleMap(
            modifier = Modifier
                .fillMaxSize()
                .thenIfComposable(lastPolygonState is PolygonState.Active) {
                    // Keyed on every captured value except the two state holders, whose current
                    // contents handleMapInput reads at event time.
                    val pointerFilter = remember(
                        cameraPositionState,
                        states,
                        hapticFeedback,
                        onDraw,
                        onDelete,
                        markerSize,
                        marginSize,
                        onMarkerTouched,
                    ) {
                        { motionEvent: MotionEvent ->
                            handleMapInput(
                                event = motionEvent,
                                cameraState = cameraPositionState,
                                points = states,
                                drawThresholdInSeconds = markerSize,
                                hapticOnUp = marginSize,
                                onSelected = onMarkerTouched,
                                onPointAdded = onDraw,
                                onPointRemoved = onDelete,
                                tapIndexState = activePinId,
                                haptic = hapticFeedback,
                                doubleTapState = lastClickTime,
                            )
                        }
                    }
                    // The Boolean returned by handleInput tells pointerInteropFilter whether the
                    // event is consumed before the map sees it.
                    Modifier.pointerInteropFilter(
                        onTouchEvent = pointerFilter,
                    )
                },
            properties = remember(
                type,
                showPriceOnMap,
                styleOptions,
            ) {
                // The my-location layer is on whenever DrawState has a location.
                MapProperties(
                    isMyLocationEnabled = showPriceOnMap,
                    mapStyleOptions = styleOptions,
                    mapType = when (type) {
                        MapType.GOOGLE_DEFAULT -> com.google.maps.android.compose.MapType.NORMAL
                        MapType.GOOGLE_SATELLITE -> com.google.maps.android.compose.MapType.SATELLITE
                        MapType.GOOGLE_TERRAIN -> com.google.maps.android.compose.MapType.TERRAIN
                        // The tile-based types use the NONE base map, so only the TileOverlay from
                        // MapOverlay is visible.
                        MapType.FINN_AERIAL, MapType.FINN_DEFAULT, MapType.FINN_HYBRID -> com.google.maps.android.compose.MapType.NONE
                    },
                )
            },
            cameraPositionState = cameraPositionState,
            uiSettings = remember {
                // Remembered once with no keys. The compass, toolbar, location button, zoom
                // controls and rotation gestures stay off for the life of the map.
                MapUiSettings(
                    compassEnabled = false,
                    mapToolbarEnabled = false,
                    myLocationButtonEnabled = false,
                    rotationGesturesEnabled = false,
                    zoomControlsEnabled = false,
                )
            },
            onMapClick = remember(onMapTouched) {
                {
                    // A tap on empty map reports null, which handleMapAdClick turns into clearing
                    // the selected ad group and its ads.
                    onMapTouched(null)
                }
            },
            content = {
                mapContent(
                    type = type,
                    config = config,
                    polygonState = lastPolygonState,
                    polygon = states,
                    isSelected = canSearchInPolygon,
                    renderUI = searchResultState,
                    onPointSelected = onMapTouched,
                    ads = callForObfuscation,
                    mapState = mapState,
                )
            },
        )
        // The cover is removed from composition once the fade reaches 0, so it stops being drawn
        // over the map.
        if (fadeAlpha.value > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Alpha is read inside graphicsLayer, so the fade updates the layer
                        // without recomposing the Box.
                        alpha = fadeAlpha.value
                    }
                    .background(WarpTheme.colors.background.default),
            )
        }
    }
}

@Composable
private fun MenuButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    drawable: @Composable () -> Unit,
) {
    // Clipping before clickable bounds the ripple to the circle. Padding after it leaves the 8 dp
    // inside the touch area.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = onClick,
            )
            .padding(8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        drawable()
    }
}

// Info card that fades in and slides down from above when it first appears.
@Composable
private fun DrawInfoCard(
    modifier: Modifier,
    type: InfoCardType,
    title: String? = null,
    message: String
) {
    // The card starts transparent and 100 px above its place. LaunchedEffect(Unit) runs the two
    // animations in parallel once per entry into composition.
    val infoCardAlpha = remember { Animatable(0f) }
    val infoCardY = remember { Animatable(-100f) }

    LaunchedEffect(Unit) {
        launch { infoCardAlpha.animateTo(1f) }
        launch { infoCardY.animateTo(0f) }
    }

    // graphicsLayer comes first, so the margin, shadow, background and border all move and fade
    // together. The last padding is the inner content padding.
    val background = modifier
        .graphicsLayer {
            translationY = infoCardY.value
            alpha = infoCardAlpha.value
        }
        .padding(top = WarpTheme.dimensions.space2)
        .padding(horizontal = WarpTheme.dimensions.space2)
        .shadow(
            elevation = WarpTheme.dimensions.shadowLarge,
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
        )
        .background(
            when(type) {
                // The fill and border colours are picked from the same type, giving info, warning
                // and negative tones.
                InfoCardType.PRIMARY -> WarpTheme.colors.background.infoSubtle
                InfoCardType.HINT -> WarpTheme.colors.background.warningSubtle
                InfoCardType.ERROR -> WarpTheme.colors.background.negativeSubtle
            },
            RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
        )
        .border(
            width = WarpTheme.dimensions.borderWidth2,
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            color = when(type) {
                InfoCardType.PRIMARY -> WarpTheme.colors.background.primary
                InfoCardType.HINT -> WarpTheme.colors.background.warning
                InfoCardType.ERROR -> WarpTheme.colors.background.negative
            }
        )
        .padding(
            horizontal = WarpTheme.dimensions.space2,
            vertical = WarpTheme.dimensions.space25
        )

    Row(
        modifier = background,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        when(type) {
            // PRIMARY uses the finger drawable with the primary icon tint, while HINT and ERROR
            // use the shared warning and error icons.
            InfoCardType.PRIMARY -> Icon(
                painter = painterResource(id = R.drawable.ic_draw_finger),
                contentDescription = null,
                modifier = Modifier.size(WarpTheme.dimensions.icon.small),
                tint = WarpTheme.colors.icon.primary
            )
            InfoCardType.HINT -> WarpIcon(
                modifier = Modifier,
                icon = WarpIconResources.warning,
                size = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.icon.warning
            )
            InfoCardType.ERROR -> WarpIcon(
                modifier = Modifier,
                icon = WarpIconResources.error,
                size = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.icon.negative
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title line is left out when the title is null, and the message then stands
            // alone.
            title?.let {
                WarpText(
                    text = title,
                    modifier = Modifier
                        .padding(start = WarpTheme.dimensions.space1)
                        .padding(bottom = WarpTheme.dimensions.space025),
                    style = WarpTextStyle.CaptionStrong
                )
            }

            WarpText(
                text = message,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                style = WarpTextStyle.Caption
            )
        }
    }
}

/**
 * Renders the bottom pair of buttons shown while drawing or once a polygon exists.
 */
@Composable
private fun MapActionButtons(
    modifier: Modifier = Modifier,
    showDelete: Boolean,
    label: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val theme = WarpTheme

    Row(
        modifier = modifier.padding(theme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // One button serves as cancel or delete, depending on showDelete. Both texts call
        // onDismiss.
        WarpButton(
            text = stringResource(
                if (showDelete) R.string.realestate_draw_map_delete else R.string.realestate_draw_map_cancel
            ),
            onClick = onDismiss,
            modifier = Modifier
                .thenIfComposable(showDelete) { Modifier.weight(1f) }
                .padding(end = theme.dimensions.space1)
                .shadow(theme.dimensions.shadowSmall, RoundedCornerShape(32.dp))
                .background(theme.colors.background.default),
            style = WarpButtonStyle.NegativeQuiet,
            leadingIcon = {
                if (showDelete) {
                    WarpIcon(
                        modifier = Modifier.padding(end = theme.dimensions.space1),
                        icon = WarpIconResources.bin,
                        size = theme.dimensions.icon.default,
                        tint = theme.colors.icon.negative
                    )
                }
            }
        )

        // The confirm button exists only with enough points, so a half-drawn polygon cannot be
        // searched from here.
        if (showDelete) {
            WarpButton(
                text = label,
                onClick = onConfirm,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = theme.dimensions.space1)
                    .shadow(theme.dimensions.shadowSmall, RoundedCornerShape(32.dp)),
                style = WarpButtonStyle.Primary
            )
        }
    }
}

/**
 * Builds the floating bottom menu of round buttons: map type, location, an optional extra and the
 * draw button.
 */
@Composable
fun MapActionMenu(
    modifier: Modifier = Modifier,
    gpsActive: Boolean,
    isDrawing: Boolean,
    onStartDrawing: () -> Unit,
    onSelectMapType: () -> Unit,
    onLocationClicked: () -> Unit,
    onExtra: (() -> Unit)? = null,
    isDrawLocked: Boolean
) {
    val theme = WarpTheme
    Row(
        modifier = modifier
            .navigationBarsPadding()
            .padding(bottom = theme.dimensions.space25)
            .shadow(theme.dimensions.shadowSmall, RoundedCornerShape(theme.dimensions.space6))
            .background(
                color = theme.colors.background.default,
                shape = RoundedCornerShape(theme.dimensions.space6)
            )
            .padding(horizontal = theme.dimensions.space2, vertical = theme.dimensions.space05),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        MenuButton(onClick = onSelectMapType) {
            Text("M")
        }
        Spacer(Modifier.width(theme.dimensions.space1))
        MenuButton(onClick = onLocationClicked) {
            // The filled icon and primary tint mark that the map is following the location.
            Icon(
                painter = painterResource(
                    if (gpsActive) R.drawable.ic_gps_filled else R.drawable.ic_gps
                ),
                contentDescription = null,
                modifier = Modifier.size(theme.dimensions.icon.default),
                tint = if (gpsActive) theme.colors.icon.primary else theme.colors.icon.default
            )
        }

        Spacer(Modifier.width(theme.dimensions.space1))

        // The extra button and its spacer appear only when a callback is given.
        if (onExtra != null) {
            MenuButton(onClick = onExtra) {
                Text("SL")
            }
            Spacer(Modifier.width(theme.dimensions.space1))
        }

        // The animated draw button is only shown while not drawing and not locked
        if (isDrawing || isDrawLocked) {
            // isDrawing receives state.hasSeen from the caller, so the plain button also replaces
            // the callout here.
            DrawButton(modifier = Modifier, onClick = onStartDrawing)
        } else {
            DrawButtonWithAnimation(modifier = Modifier, onDrawClick = onStartDrawing)
        }
    }
}

@Composable
private fun DrawButtonWithAnimation(modifier: Modifier, onDrawClick: () -> Unit) {
    // The callout starts visible. Its onDismiss only hides it, and closable is false.
    val calloutState = remember { CalloutState(true) }
    val offsetPx = remember { Animatable(-8f.dp, Dp.VectorConverter) }

    // Bounces the callout once to draw attention to the draw button
    LaunchedEffect(Unit) {
        // The start and end values are both -8 dp, so the keyframes alone make the motion: -8, -16
        // at 300 ms, -12 at 500 ms, -16 at 700 ms, and back to -8 at 1000 ms.
        offsetPx.animateTo(
            targetValue = -8f.dp,
            animationSpec = keyframes {
                durationMillis = 1000
                -8f.dp at 0
                -16f.dp at 300
                -12f.dp at 500
                -16f.dp at 700
                -8f.dp at 1000
            }
        )
    }

    val cMessage = stringResource(R.string.realestate_draw_map_news)

    WarpCallout(
        modifier = modifier,
        text = cMessage,
        state = calloutState,
        size = CalloutSize.Small,
        offset = offsetPx.value,
        edge = Edge.Bottom,
        closable = false,
        onDismiss = { calloutState.visible = false }
    ) {
        DrawButton(
            modifier = Modifier,
            onClick = onDrawClick
        )
    }
}

/**
 * Parameters by position: the first callback gets the updater, the second the finished-polygon
 * listener, and the third sets the closed flag.
 */
private fun onPolygonMovementFinished(
    hapticFeedback: HapticFeedback,
    updateParkingSelection: (List<PolygonLatLng>) -> Unit,
    setSelectedPolygonState: (List<PolygonLatLng>) -> Unit,
    setPrintLogPolygons: (Boolean) -> Unit,
    updatedPolygonState: List<PolygonMarkerState>,
) {
    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
    // Gives the new polygon and, only at 20 or more main points, whether extra points were
    // dropped.
    val (newActiveParkingLocations, allPolygonsIdle) = processFinishedMovingStates(updatedPolygonState)
    // A null result leaves the closed flag as it was, so it changes only on the 20-point path.
    allPolygonsIdle?.let(setPrintLogPolygons)
    // The same list goes to both callbacks, first the updater and then the finished-polygon
    // listener.
    updateParkingSelection(newActiveParkingLocations)
    setSelectedPolygonState(newActiveParkingLocations)
}

/**
 * Converts a finished stroke into the polygon and moves the camera to fit it. paddingBottom
 * receives the stroke width in pixels.
 */
private fun onDrawnPointsChanged(
    cameraPositionState: CameraPositionState,
    setSelectedPolygonState: (List<PolygonLatLng>) -> Unit,
    coroutineScope: CoroutineScope,
    drawPoints: MutableState<List<Point>>,
    setShowDrawButton: (Boolean) -> Unit,
    paddingBottom: Int,
    it: List<Point>
) = run {
    // The stroke is stored before the projection check, so it is kept even when no projection is
    // ready yet.
    drawPoints.value = it

    val drawPoints = drawPoints.value

    // Without a projection, nothing can be converted, so the polygon and camera stay untouched.
    val projection = cameraPositionState.projection ?: return@run

    val parkingPolygon = drawPoints.mapScreenPointsToPolygon(
        projection,
        cameraPositionState
    )

    // Editing ends only for a non-empty result. An empty conversion still replaces the polygon
    // with an empty list below.
    if (parkingPolygon.isNotEmpty()) {
        setShowDrawButton(false)
    }
    setSelectedPolygonState(parkingPolygon)

    // The bounds come from the raw screen points, not from the converted polygon.
    val builder = LatLngBounds.Builder()
    drawPoints.forEach {
        builder.include(projection.fromScreenLocation(it))
    }
    // Runs in the drawer's scope, so the animation is not tied to this plain function.
    coroutineScope.launch {
        animateCameraToBounds(
            builder.build(),
            paddingBottom,
            cameraPositionState
        )
    }
}

private fun onPolygonActive(
    updateSelectedPolygon: (List<PolygonLatLng>) -> Unit,
    parkingPolygonState: PolygonState,
    setShowDrawButton: (Boolean) -> Unit
) = run {
    // Searches with the current active polygon, then leaves editing mode.
    updateSelectedPolygon((parkingPolygonState as PolygonState.Active).polygon)
    setShowDrawButton(false)
}

@Composable
private fun SearchResultWrapper(
    modifier: Modifier,
    parkingState: DrawState,
    onAdClick: (SearchResultComposeItem) -> Unit,
    updateParkingViewState: (DrawState) -> Unit
) {
    // Both conditions are needed. Clearing the ads list alone hides the overlay even while an ad
    // group stays selected.
    if (parkingState.selectedAdGroup != null && parkingState.searchResult.ads.isNotEmpty()) {
        FinnTheme {
            SearchResultWrapperContent(
                parkingState,
                modifier,
                onAdClick,
                updateParkingViewState
            )
        }
    }
}

/**
 * Feeds the current ads to SearchResults and supplies a dismiss action that empties the list.
 */
@Composable
private fun SearchResultWrapperContent(
    parkingState: DrawState,
    modifier: Modifier,
    onAdClick: (SearchResultComposeItem) -> Unit,
    updateParkingViewState: (DrawState) -> Unit
) {
    val ads = parkingState.searchResult.ads
    // Keyed on the state and updater, so the copy is always built from the DrawState of this
    // composition.
    val onResultDismiss = remember(parkingState, updateParkingViewState) {
        {
            // Only the ads are cleared. selectedAdGroup stays set, but the wrapper's ads check
            // then hides the overlay.
            updateParkingViewState(
                parkingState.copy(
                    searchResult = parkingState.searchResult.copy(
                        ads = persistentListOf()
                    )
                )
            )
        }
    }
    SearchResults(
        list = ads,
        modifier = modifier,
        onItemClick = onAdClick,
        onBackgroundTap = onResultDismiss
    )
}

@Composable
private fun MapTypeSelector(
    visible: Boolean,
    selectedMapType: MapType,
    onVisibleChanged: (Boolean) -> Unit,
    onMapTypeSelected: (MapType) -> Unit,
) {
    // Nothing is composed while hidden, so the dialog is rebuilt from scratch each time it opens.
    if (!visible) return

    FinnTheme {
        MapTypeSelectorContent(
            mapType = selectedMapType,
            onMapTypeChange = onMapTypeSelected,
            setShowMapTypeSheet = onVisibleChanged
        )
    }
}

@Composable
private fun MapTypeSelectorContent(
    mapType: MapType,
    onMapTypeChange: (MapType) -> Unit,
    setShowMapTypeSheet: (Boolean) -> Unit,
) {
    // Only three of the MapType values are offered here, although Map can render the others too.
    val mapTypes = listOf(
        MapType.GOOGLE_DEFAULT,
        MapType.FINN_DEFAULT,
        MapType.FINN_HYBRID,
    )
    // Callbacks by position: the first only changes the type, the second changes it and closes the
    // dialog, and the third only closes it.
    FinnMapTypeSelectorDialog(
        mapTypes,
        mapType,
        { onMapTypeChange(it) },
        {
            onMapTypeChange(it)
            setShowMapTypeSheet(false)
        },
        { setShowMapTypeSheet(false) },
    )
}

/**
 * Handles a point chosen on the map. The receiver scope runs the cluster camera animation.
 */
private fun CoroutineScope.handleMapAdClick(
    resultPoint: MapPoint?,
    state: DrawState,
    updateState: (DrawState) -> Unit,
    cameraPositionState: CameraPositionState,
    onClusterClicked: ((MapPoint.Ads) -> Unit)?,
) {
    when (resultPoint) {
        is MapPoint.Ads -> {
            // Selecting an ad group updates DrawState first, then tells the optional listener.
            updateState(
                state.copy(
                    selectedAdGroup = resultPoint,
                ),
            )
            onClusterClicked?.invoke(resultPoint)
        }

        is MapPoint.Cluster -> {
            // Uses the cluster's own zoom when it has one, otherwise one level closer. For
            // example, 10.4 becomes 11.4.
            val zoomLevel = if (resultPoint.zoomTo != null) {
                resultPoint.zoomTo.toFloat()
            } else {
                cameraPositionState.position.zoom + 1
            }
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                resultPoint.point,
                zoomLevel,
            )
            launch {
                cameraPositionState.animate(cameraUpdate, 200)
            }
        }

        null -> {
            // A null point clears both the ads and the selection, which hides the results overlay.
            updateState(
                state.copy(
                    searchResult = state.searchResult.copy(ads = persistentListOf()),
                    selectedAdGroup = null,
                ),
            )
        }
    }
}

/**
 * Drops the point at index only when it is an EXTRA point. An index out of range, or a MAIN point,
 * leaves the list unchanged.
 */
private fun MutableList<PolygonLatLng>.removeExtraPoint(index: Int) {
    val point = getOrNull(index)
    if (point?.type == PolygonPointType.EXTRA) {
        remove(point)
    }
}

@Composable
private fun resolvePositiveButtonText(
    positiveButtonLabel: String?,
    adCount: Long?,
): String = when {
    // An explicit label wins, then a label with the hit count shortened by toShortReadableString,
    // then the plain label.
    positiveButtonLabel != null -> positiveButtonLabel
    adCount != null -> stringResource(
        R.string.realestate_draw_map_see_homes_with_hits,
        adCount.toShortReadableString(),
    )
    else -> stringResource(R.string.realestate_draw_map_see_homes)
}

private fun processFinishedMovingStates(
    updatedPolygon: List<PolygonMarkerState>,
): Pair<List<PolygonLatLng>, Boolean?> {
    // Only MAIN points count toward the 20-point limit. EXTRA points are the midpoints between
    // them.
    val mainPoints = updatedPolygon.count { it.type == PolygonPointType.MAIN }
    // At 20 main points no new midpoints are added; extra points are dropped instead
    return if (mainPoints >= 20) {
        // For example, 20 main points plus 20 extras return the 20 main points and true, while 20
        // main points with no extras return false.
        val hasExtraPoints = updatedPolygon.any { it.type == PolygonPointType.EXTRA }
        val cleanPolygon = updatedPolygon.filter { it.type != PolygonPointType.EXTRA }
            .map { PolygonLatLng(it.marker.position, it.type) }
        cleanPolygon to hasExtraPoints
    } else {
        // Below the limit, midpoints are rebuilt from the moved markers, and null leaves the
        // closed flag alone.
        val recalculatedList = updatedPolygon.withMidPointsLatLng()
        recalculatedList to null
    }
}

/**
 * Deletes the MAIN point at index together with its neighbouring EXTRA points, then rebuilds the
 * midpoints. It returns null when nothing may change.
 */
private fun onMarkerDoubleTapResult(
    index: Int,
    polygon: List<PolygonLatLng>,
): List<PolygonLatLng>? {
    // getOrNull turns a bad index into null, and a null type is not MAIN, so that case also
    // returns null.
    val pointToDelete = polygon.getOrNull(index)
    val mainPoints = polygon.count { it.type == PolygonPointType.MAIN }
    // Only main points can be deleted, and the polygon keeps at least 3 of them
    return if (pointToDelete?.type != PolygonPointType.MAIN || mainPoints <= 3) {
        null
    } else {
        val currentList = polygon.toMutableList()
        // The first point's neighbours are the last element and index 1. Removing the last one
        // first keeps index 1 valid. For [M0,E0,M1,E1,M2,E2,M3,E3], this step removes E3 and E0,
        // then M0.
        if (index == 0) {
            currentList.removeExtraPoint(polygon.lastIndex)
            currentList.removeExtraPoint(1)
            currentList.removeAt(index)
        } else {
            // Removing after index first keeps index and index-1 valid. Deleting index 2 from
            // [M0,E0,M1,E1,M2,E2,M3,E3] drops E1, then M1, then E0, leaving [M0,M2,E2,M3,E3].
            currentList.removeExtraPoint(index + 1)
            currentList.removeAt(index)
            currentList.removeExtraPoint(index - 1)
        }
        // recalculateMidpoints then fills in midpoints again around the removed corner.
        currentList.toList()
            .recalculateMidpoints()
    }
}

@Composable
private fun MapInfoCards(
    modifier: Modifier = Modifier,
    isManualMode: Boolean,
    hasMaxPolygonPoints: Boolean,
    hasEnoughPolygonPoints: Boolean,
    isAreaValid: Boolean,
) {
    // The first matching case wins, in this order: the max-points hint, the move instruction for a
    // valid area, the error for a crossing area, then the drawing instruction. If none holds, no
    // card is shown.
    when {
        hasMaxPolygonPoints -> {
            DrawInfoCard(
                modifier = modifier.fillMaxWidth(),
                type = InfoCardType.HINT,
                title = stringResource(R.string.realestate_draw_map_area_max_points_title),
                message = stringResource(R.string.realestate_draw_map_area_max_points),
            )
        }

        hasEnoughPolygonPoints && isAreaValid -> {
            DrawInfoCard(
                modifier = modifier.fillMaxWidth(),
                type = InfoCardType.PRIMARY,
                title = stringResource(R.string.realestate_draw_map_area_move_instruction_title),
                message = stringResource(R.string.realestate_draw_map_area_move_instruction),
            )
        }

        hasEnoughPolygonPoints -> {
            DrawInfoCard(
                modifier = modifier.fillMaxWidth(),
                type = InfoCardType.ERROR,
                title = stringResource(R.string.realestate_draw_map_area_error_title),
                message = stringResource(R.string.realestate_draw_map_area_error),
            )
        }

        isManualMode -> {
            DrawInfoCard(
                modifier = modifier.fillMaxWidth(),
                type = InfoCardType.PRIMARY,
                message = stringResource(R.string.realestate_draw_map_area_instruction),
            )
        }
    }
}

/**
 * Wraps the toolbar in NMPTheme. isDarkTheme is passed as showSaveAction and hasData as
 * showSaveSearch.
 */
@Composable
fun MapToolbar(
    onGoBack: () -> Unit,
    isDarkTheme: Boolean,
    onSaveSearch: () -> Unit,
    hasData: Boolean,
) {
    NMPTheme {
        mapToolbarContent(
            onBack = onGoBack,
            showSaveAction = isDarkTheme,
            showSaveSearch = hasData,
            onSaveSearch = onSaveSearch,
        )
    }
}

@Composable
private fun mapToolbarContent(
    onBack: () -> Unit,
    showSaveAction: Boolean,
    showSaveSearch: Boolean,
    onSaveSearch: () -> Unit,
) {
    val title = stringResource(R.string.realestate_draw_map_title)
    // When showSaveAction is false, the toolbar gets no actions at all. When it is true without
    // data, it gets an empty actions slot.
    val actions: (@Composable () -> Unit)? = if (showSaveAction) {
        {
            if (showSaveSearch) {
                WarpText(
                    text = stringResource(R.string.realestate_draw_map_save_search),
                    modifier = Modifier
                        .padding(end = WarpTheme.dimensions.space2)
                        .clickable(onClick = onSaveSearch),
                    style = WarpTextStyle.BodyStrong,
                )
            }
        }
    } else {
        null
    }
    Toolbar(goBack = onBack, text = title, content = actions)
}

/**
 * The modifier is applied to the icon, not to the round button around it.
 */
@Composable
private fun DrawButton(modifier: Modifier, onClick: () -> Unit) {
    MenuButton(onClick = onClick) {
        Icon(
            painter = painterResource(R.drawable.ic_draw_finger),
            contentDescription = stringResource(FoundationR.string.foundation_accessibility_select_map_tile),
            modifier = modifier.size(WarpTheme.dimensions.icon.default),
            tint = WarpTheme.colors.icon.default,
        )
    }
}

/**
 * Reads the current tap index and double-tap state for each event and passes them to handleInput
 * as plain values, along with callbacks that write them back.
 */
private fun handleMapInput(
    cameraState: CameraPositionState,
    points: MutableList<PolygonMarkerState>,
    onPointAdded: (List<PolygonMarkerState>) -> Unit,
    onPointRemoved: (List<PolygonMarkerState>) -> Unit,
    drawThresholdInSeconds: Float,
    hapticOnUp: Float,
    onSelected: (Int) -> Unit,
    tapIndexState: MutableState<Int?>,
    haptic: HapticFeedback,
    doubleTapState: MutableState<DoubleTapState>,
    event: MotionEvent,
) = handleInput(
    cameraState,
    event,
    points,
    tapIndexState.value,
    { index -> onThresholdReached(haptic, tapIndexState, index) },
    onPointAdded,
    onPointRemoved,
    drawThresholdInSeconds,
    hapticOnUp,
    onSelected,
    doubleTapState.value,
    { doubleTapState.value = it },
    { tapIndexState.value = null },
)

/**
 * Records the marker that passed the threshold and confirms it with a long-press haptic.
 */
private fun onThresholdReached(
    haptic: HapticFeedback,
    tapIndexState: MutableState<Int?>,
    index: Int,
) {
    tapIndexState.value = index
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
}

/**
 * Composes the map content. It publishes the map instance, then adds the tile layers, the polygon
 * overlay and the ad markers.
 */
@Composable
private fun mapContent(
    type: MapType,
    config: DrawMapConfig,
    polygonState: PolygonState,
    polygon: List<PolygonMarkerState>,
    isSelected: Boolean,
    renderUI: SearchResultUI,
    onPointSelected: (MapPoint) -> Unit,
    ads: MapPoint.Ads?,
    mapState: MutableState<com.google.android.gms.maps.GoogleMap?>,
) {
    // Stores the GoogleMap instance so Map can register its load callback once it exists.
    MapEffect { map ->
        mapState.value = map
    }
    // The Google types need no extra layer because MapProperties already sets their base map. The
    // other types draw tiles over the NONE base map.
    when (type) {
        MapType.GOOGLE_DEFAULT -> {
        }

        MapType.GOOGLE_SATELLITE -> {
        }

        MapType.GOOGLE_TERRAIN -> {
        }
        MapType.FINN_DEFAULT,
        MapType.FINN_AERIAL,
        MapType.FINN_HYBRID -> MapOverlay(type, config, tileOverlayState = rememberTileOverlayState())
    }
    // The polygon overlay and the ad markers are added for every map type.
    PolygonOverlay(polygonState, polygon, isSelected)
    AdMarkers(renderUI, onPointSelected, ads)
}

@Composable
private fun MapOverlay(type: MapType, config: DrawMapConfig, tileOverlayState: TileOverlayState) {
    // Remembered by type, so switching map type creates a new fetcher for the chosen layer name.
    // The hybrid type uses one layer, and every other type uses the default layer.
    val tileFetcher = remember(type) {
        FinnTileFetcher(
            config.cache,
            when (type) {
                MapType.FINN_HYBRID -> "norhybrid"
                else -> "normaphdbright"
            },
        )
    }
    // A null from the fetcher becomes NO_TILE. Otherwise the bytes are wrapped as a square tile of
    // the fetcher's size.
    val tileProvider = remember(type) {
        TileProvider { x, y, zoom ->
            tileFetcher.getTile(x, y, zoom)
                ?.let { Tile(tileFetcher.tileSize, tileFetcher.tileSize, it) } ?: TileProvider.NO_TILE
        }
    }
    TileOverlay(
        tileProvider = tileProvider,
        state = tileOverlayState,
    )
}

// Search results overlay: lays out the result cards as one card or a horizontal pager
// and slides them in from below once their height is known.
@Composable
private fun SearchResults(
    list: ImmutableList<SearchResultComposeItem>,
    modifier: Modifier = Modifier,
    onItemClick: ((SearchResultComposeItem) -> Unit)?,
    onBackgroundTap: () -> Unit,
) {
    // Keying on the list resets all the state below for each new list, so new results slide in
    // again from the bottom.
    key(list) {
        // zIndex 1000 draws the results above the map controls.
        BoxWithConstraints(
            modifier = modifier.zIndex(1000f),
        ) {
            // A downward drag past 100 dp dismisses the results.
            val maxDragOffset = with(LocalDensity.current) { 100.dp.toPx() }
            val maxWidth = maxWidth
            // Measured height in pixels. It stays 0 until onSizeChanged runs, which keeps the
            // content invisible and the slide-in waiting.
            val searchResultsBoxState = remember { mutableFloatStateOf(0f) }
            val coroutineScope = rememberCoroutineScope()
            // Offset as a fraction of the height, where 1 is fully below the content's own
            // position and 0 is in place.
            val animatableState = remember { Animatable(1f) }

            val showSearchResultsState = remember(list) { mutableStateOf(false) }

            // Runs once a height is known, animates to 0, then marks the results as shown so later
            // size changes do not replay it.
            LaunchedEffect(key1 = searchResultsBoxState.floatValue, key2 = showSearchResultsState.value) {
                // Slide the results in once their height has been measured
                if (searchResultsBoxState.floatValue > 0f && !showSearchResultsState.value) {
                    animatableState.animateTo(0f)
                    showSearchResultsState.value = true
                }
            }

            Box(
                modifier = Modifier
                    .onSizeChanged { searchResultsBoxState.floatValue = it.height.toFloat() }
                    .graphicsLayer {
                        // The pixel offset is fraction times height. For example, 0.5 of a 400 px
                        // box moves it down by 200 px.
                        translationY = if (searchResultsBoxState.floatValue > 0f) animatableState.value * searchResultsBoxState.floatValue else 0f
                        // Kept fully transparent until measured, so the first frame does not flash
                        // the cards in place before sliding.
                        alpha = if (searchResultsBoxState.floatValue != 0f) 1f else 0f
                    }
                    .pointerInput(list, onBackgroundTap, searchResultsBoxState.floatValue) {
                        detectVerticalDragGestures(
                            onDragEnd = {
                                coroutineScope.launch {
                                    // Dragged far enough down: hide the results, otherwise snap back
                                    if (animatableState.value * searchResultsBoxState.floatValue > maxDragOffset) {
                                        animatableState.animateTo(1f)
                                        onBackgroundTap()
                                    } else {
                                        animatableState.animateTo(0f)
                                    }
                                }
                            },
                        ) { change, dragAmount ->
                            change.consume()
                            val height = searchResultsBoxState.floatValue
                            if (height > 0f) {
                                coroutineScope.launch {
                                    // A drag converts pixels to a fraction, and the result is
                                    // clamped to 0..1. A 100 px downward drag on a 400 px box adds
                                    // 0.25, and upward drags cannot pass 0.
                                    animatableState.snapTo((animatableState.value + dragAmount / height).coerceIn(0f, 1f))
                                }
                            }
                        }
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // One result shows a single padded card, several results show a pager, and an
                // empty list shows nothing.
                if (list.size == 1) {
                    list.first().let { item ->
                        RealEstateSmall(
                            resultEntry = item,
                            contentPadding = PaddingValues(WarpTheme.dimensions.space2),
                            elevation = FinnTheme.dimensions.elevationLarge,
                            onClick = {
                                onItemClick?.invoke(item)
                            },
                        )
                    }
                } else if (list.size > 1) {
                    val pagerState = rememberPagerState(pageCount = { list.size })
                    // Each new list starts the pager at the first card.
                    LaunchedEffect(list) {
                        pagerState.scrollToPage(0)
                    }
                    val padding = WarpTheme.dimensions.space2
                    // Three paddings are taken off the width, so the start padding, the page
                    // spacing and a one-padding sliver of the next card fill the screen.
                    val pageWidth = maxWidth - (padding * 3)
                    HorizontalPager(
                        state = pagerState,
                        contentPadding = PaddingValues(start = padding, top = padding, end = padding, bottom = padding),
                        pageSize = PageSize.Fixed(pageWidth),
                        pageSpacing = padding,
                    ) { page ->
                        list[page].let { item ->
                            RealEstateSmall(
                                resultEntry = item,
                                contentPadding = PaddingValues(),
                                elevation = FinnTheme.dimensions.elevationLarge,
                                onClick = {
                                    onItemClick?.invoke(item)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
