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
    var pendingPolygon by rememberSaveable { mutableStateOf(listOf<PolygonLatLng>()) }
    var isEditing by rememberSaveable { mutableStateOf(false) }
    var isPolygonClosed by rememberSaveable { mutableStateOf(false) }

    val hasEnoughPoints by remember(polygonState) {
        // Needs at least four points; three is not enough. Keyed on polygonState, so a new state
        // instance rebuilds the derived value.
        derivedStateOf { polygonState.polygon.size > 3 }
    }

    // Holds true when the main points of the polygon do not intersect themselves, so true means a
    // usable shape.
    val isPolygonCrossing = remember(polygonState) {
        !isSelfIntersecting(polygonState.polygon.keepMainPoints())
    }

    val shouldFinishDrawing = remember(isEditing, hasEnoughPoints) { !isEditing && hasEnoughPoints }

    // Side effects
    val scope = rememberCoroutineScope()
    // Keyed on shouldFinishDrawing, so the polygon is reported once each time the flag turns true,
    // not on every point change.
    LaunchedEffect(shouldFinishDrawing) {
        if (shouldFinishDrawing) {
            onFinishedPolygon(polygonState.polygon)
        }
    }

    // Center map on location when location or followLocation changes
    LaunchedEffect(state.location, state.followLocation) {
        // The non-null check here is what makes the !! below hold.
        if (state.followLocation && state.location != null) {
            // Never zooms out to follow the user: a current zoom of 8 becomes 12, while 15 stays
            // 15.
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

    Column(
        modifier = Modifier.statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The flag is true only for a polygon that does not cross itself and has at least four
        // points.
        polygonContent?.invoke(
            polygonState.polygon,
            isPolygonCrossing && hasEnoughPoints,
        )
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Map Type selector
            var selectedMapType by remember { mutableStateOf(MapType.GOOGLE_DEFAULT) }
            // These use remember, not rememberSaveable, so the map type and the open selector
            // reset on recreation, while the drawing flags above survive.
            var mapTypeSelectorExpanded by remember { mutableStateOf(false) }
            MapTypeSelector(
                expanded = mapTypeSelectorExpanded,
                selected = selectedMapType,
                onExpandedChange = { mapTypeSelectorExpanded = it },
                onSelect = { selectedMapType = it },
            )

            Map(
                modifier = Modifier,
                type = selectedMapType,
                mapConfig = state.mapConfig,
                cameraPositionState = cameraPositionState,
                polygonState = polygonState,
                hasLocation = state.location != null,
                onPolygonMarkers = { markers ->
                    updatePolygon(
                        markers.map { PolygonLatLng(it.marker.position, it.type) },
                    )
                },
                onPolygonChange = { points ->
                    handlePolygonChange(feedback, updatePolygon, onFinishedPolygon, isPolygonClosed, points)
                },
                isValid = isPolygonCrossing,
                searchResult = state.searchResult,
                selectedAdGroup = state.selectedAdGroup,
                onMarkerDoubleTap = { index ->
                    feedback.performHapticFeedback(HapticFeedbackType.GestureThresholdActivate)
                    onMarkerDoubleTapResult(index, polygonState.polygon)?.let { updated ->
                        onFinishedPolygon(polygonState.polygon)
                        // The current polygon is reported before the double-tap result replaces
                        // it, and only when a result is returned.
                        updatePolygon(updated)
                    }
                },
                onMapClick = { point -> handleMapAdClick(scope, point, state, updateState, cameraPositionState, onAdGroupSelected) },
            )

            val drawScope = rememberCoroutineScope()
            // The drawing overlay shows only while editing and below four points; reaching four
            // points removes it.
            if (isEditing && !hasEnoughPoints) {
                // The theme spacing is converted to pixels for the current density and truncated
                // to a whole pixel.
                val strokeWidth = with(LocalDensity.current) { WarpTheme.dimensions.space4.toPx() }.toInt()
                MapDrawer(
                    cameraPositionState = cameraPositionState,
                    onPolygonDetected = { points ->
                        handleDrawnPolygon(cameraPositionState, updatePolygon, drawScope, pendingPolygon, isEditing, strokeWidth, points)
                    },
                    onCancel = { isEditing = false },
                    cantDraw = { feedback.performHapticFeedback(HapticFeedbackType.Reject) },
                )
            }

            Column(
                modifier = Modifier.align(Alignment.TopStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // An Active state with an empty polygon falls back to emptyContent, just like
                // Inactive.
                when (polygonState) {
                    is PolygonState.Active -> {
                        when {
                            polygonState.polygon.isNotEmpty() -> {
                                MapInfoCards(
                                    isEditing = isEditing,
                                    isPolygonClosed = isPolygonClosed,
                                    hasEnoughPoints = hasEnoughPoints,
                                    isValid = isPolygonCrossing,
                                )
                            }

                            else -> emptyContent?.invoke()
                        }
                    }

                    is PolygonState.Inactive -> emptyContent?.invoke()
                }
            }

            // Action buttons need an Active state and either editing or a finished shape; search
            // stays disabled below four points.
            if ((isEditing || hasEnoughPoints) && polygonState is PolygonState.Active) {
                MapActionButtons(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding(),
                    enabled = hasEnoughPoints,
                    text = resolvePositiveButtonText(buttonText, state.hits),
                    onCancel = {
                        onCancelDrawing()
                        isEditing = false
                        pendingPolygon = emptyList()
                    },
                    onSearch = {
                        submitPolygonSearch(onSearch, polygonState, isEditing)
                    },
                )
            } else {
                // Recomputed only when a state that is not equal to the previous one arrives.
                val hasAds = remember(state) { state.selectedAdGroup != null && state.searchResult.ads.isNotEmpty() }
                // Draw toggles editing and always clears any pending polygon, as cancel does.
                MapActionMenu(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    followLocation = state.followLocation,
                    hasSeen = state.hasSeen,
                    onDraw = {
                        onDrawClicked()
                        isEditing = !isEditing
                        pendingPolygon = listOf()
                    },
                    onSelectMapType = {
                        onSelectMapType()
                        mapTypeSelectorExpanded = !mapTypeSelectorExpanded
                    },
                    onLocationClicked = onLocationClicked,
                    onAddressClicked = onAddressClicked,
                    hasAds = hasAds,
                )
            }
            // As the last child of the Box, the results are drawn above the buttons or menu that
            // share the bottom-centre slot.
            SearchResultWrapper(
                modifier = Modifier.align(Alignment.BottomCenter),
                state = state,
                updateState = updateState,
                onItemClicked = onItemClicked,
            )
        }
    }
}
