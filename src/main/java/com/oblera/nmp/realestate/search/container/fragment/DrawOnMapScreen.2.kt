package com.oblera.nmp.realestate.search.container.fragment

import android.view.MotionEvent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerState
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIfComposable
import no.fenrivex.map.MapType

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
    callForObfuscation: MapPoint.Ads,
) {
    val adsHiddenState = remember { mutableStateOf(false) }
    // Full opacity while adsHiddenState is false, so the overlay below covers the map; the 50 ms
    // tween fades it out once the flag turns true.
    val fadeAlpha = animateFloatAsState(
        targetValue = if (adsHiddenState.value) 0f else 1f,
        animationSpec = tween(50),
    )
    val hapticFeedback = LocalHapticFeedback.current
    // Kept across recompositions so a second tap on a pin can be compared with the first.
    val lastClickTime = remember { mutableStateOf(DoubleTapState()) }
    val activePinId: MutableState<Any?> = remember {
        mutableStateOf(null)
    }
    val polygonSaver = getPolygonMarkerStateListSaver()
    // Keyed on lastPolygonState, so a new polygon state rebuilds the marker list from its points;
    // the saver keeps edits across configuration changes.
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

    // Converted to pixels because the touch handler compares these sizes with MotionEvent
    // coordinates.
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
            // takeIf yields null for every non-Google map type, so those maps get no custom style.
            MapStyleOptions.loadRawResourceStyle(context, no.fenrivex.map.R.raw.map_style).takeIf {
                type == MapType.GOOGLE_DEFAULT || type == MapType.GOOGLE_SATELLITE || type == MapType.GOOGLE_TERRAIN
            }
        }
        GoogleMap(
            modifier = Modifier
                .fillMaxSize()
                .thenIfComposable(lastPolygonState is PolygonState.Active) {
                    // The lambda is rebuilt only when a key changes; activePinId and lastClickTime
                    // are MutableState holders, so keeping the same instances is enough.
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
                            handleMapTouch(
                                event = motionEvent,
                                cameraPositionState = cameraPositionState,
                                polygonMarkers = states,
                                hitMarkerSize = markerSize,
                                pointsMargin = marginSize,
                                onMarkerTouched = onMarkerTouched,
                                onClick = onDraw,
                                onDelete = onDelete,
                                mActivePinId = activePinId,
                                vibrator = hapticFeedback,
                                lastPinClickState = lastClickTime,
                            )
                        }
                    }
                    // Raw touch handling is attached only while the polygon is active; otherwise
                    // the map keeps its normal gestures.
                    Modifier.pointerInteropFilter(
                        onTouchEvent = pointerFilter,
                    )
                },
            properties = remember(
                type,
                showPriceOnMap,
                styleOptions,
            ) {
                // The my-location layer follows showPriceOnMap.
                MapProperties(
                    isMyLocationEnabled = showPriceOnMap,
                    mapStyleOptions = styleOptions,
                    mapType = when (type) {
                        MapType.GOOGLE_DEFAULT -> com.google.maps.android.compose.MapType.NORMAL
                        MapType.GOOGLE_SATELLITE -> com.google.maps.android.compose.MapType.SATELLITE
                        MapType.GOOGLE_TERRAIN -> com.google.maps.android.compose.MapType.TERRAIN
                        // These types turn off Google's base tiles, so the map shows only what
                        // mapContent draws.
                        MapType.FINN_AERIAL, MapType.FINN_DEFAULT, MapType.FINN_HYBRID -> com.google.maps.android.compose.MapType.NONE
                    },
                )
            },
            cameraPositionState = cameraPositionState,
            uiSettings = remember {
                // Not keyed, so these settings are fixed for the life of this composable.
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
                    // A tap on empty map reports no point.
                    onMapTouched(null)
                }
            },
            content = {
                mapContent(
                    type = type,
                    config = config,
                    lastPolygonState = lastPolygonState,
                    mutableStateOf = states,
                    canSearchInPolygon = canSearchInPolygon,
                    searchResultState = searchResultState,
                    onMapTouched = onMapTouched,
                    callForObfuscation = callForObfuscation,
                    adsHiddenState = adsHiddenState,
                )
            },
        )
        // The overlay is dropped once it is fully transparent, so nothing is drawn over the map.
        if (fadeAlpha.value > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Set inside graphicsLayer so each animation frame changes only the
                        // layer's alpha.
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
    // Clipping before clickable keeps the ripple inside the circle; padding comes after so the
    // touch area includes it.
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
