package com.oblera.nmp.realestate.search.container.fragment

import android.graphics.Point
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.keyframes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.realestate.search.util.mapScreenPointsToPolygon
import com.oblera.nmp.warp.components.CalloutSize
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.utils.Edge
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.fenrivex.map.MapType
import theme.FinnTheme

@Composable
private fun DrawButtonWithAnimation(modifier: Modifier, onDrawClick: () -> Unit) {
    val calloutState = remember { CalloutState(true) }
    // The animation starts and ends at -8dp, so the callout settles where it began.
    val offsetPx = remember { Animatable(-8f.dp, Dp.VectorConverter) }

    // Bounces the callout once to draw attention to the draw button
    LaunchedEffect(Unit) {
        offsetPx.animateTo(
            targetValue = -8f.dp,
            animationSpec = keyframes {
                // The offset rests at -8dp and peaks at -16dp at 300ms and 700ms, giving two
                // bounces within one second.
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
        message = cMessage,
        calloutState = calloutState,
        size = CalloutSize.Small,
        offset = offsetPx.value,
        edge = Edge.Bottom,
        closable = false,
        onDismiss = { calloutState.visible = false }
    ) {
        DrawButton(
            modifier = Modifier,
            onDrawClick = onDrawClick
        )
    }
}

private fun onPolygonMovementFinished(
    hapticFeedback: HapticFeedback,
    updateParkingSelection: (List<PolygonLatLng>) -> Unit,
    setSelectedPolygonState: (List<PolygonLatLng>) -> Unit,
    setPrintLogPolygons: (Boolean) -> Unit,
    updatedPolygonState: List<PolygonMarkerState>,
) {
    hapticFeedback.performHapticFeedback(HapticFeedbackType.GestureThresholdActivate)
    val (newActiveParkingLocations, allPolygonsIdle) = processFinishedMovingStates(updatedPolygonState)
    // setPrintLogPolygons is called only when processing yields a non-null idle flag.
    allPolygonsIdle?.let(setPrintLogPolygons)
    updateParkingSelection(newActiveParkingLocations)
    // The same list goes to both callbacks, so the parking selection and the selected polygon stay
    // in step.
    setSelectedPolygonState(newActiveParkingLocations)
}

private fun onDrawnPointsChanged(
    cameraPositionState: CameraPositionState,
    setSelectedPolygonState: (List<PolygonLatLng>) -> Unit,
    coroutineScope: CoroutineScope,
    drawPoints: MutableState<List<Point>>,
    setShowDrawButton: (Boolean) -> Unit,
    paddingBottom: Int,
    it: List<Point>
) = run {
    drawPoints.value = it

    // Shadows the MutableState parameter, so every later use of drawPoints in this function reads
    // the list just stored, not the state holder.
    val drawPoints = drawPoints.value

    // If the map has no projection yet, the drawn points are still stored, but no polygon is set
    // and the camera does not move.
    val projection = cameraPositionState.projection ?: return@run

    val parkingPolygon = drawPoints.mapScreenPointsToPolygon(
        projection,
        cameraPositionState
    )

    // The draw button is hidden only when the points produced a polygon, but the selection is
    // updated even when the polygon is empty.
    if (parkingPolygon.isNotEmpty()) {
        setShowDrawButton(false)
    }
    setSelectedPolygonState(parkingPolygon)

    // build() needs at least one included point, so this relies on drawPoints being non-empty.
    val builder = LatLngBounds.Builder()
    drawPoints.forEach {
        builder.include(projection.fromScreenLocation(it))
    }
    coroutineScope.launch {
        cameraPositionState.fitCameraToBounds(
            builder.build(),
            paddingBottom
        )
    }
}

private fun onPolygonActive(
    updateSelectedPolygon: (List<PolygonLatLng>) -> Unit,
    parkingPolygonState: PolygonState,
    setShowDrawButton: (Boolean) -> Unit
) = run {
    // This cast throws unless the caller has already checked that the state is
    // PolygonState.Active.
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
    // Nothing is shown until an ad group is selected and there are ads, so clearing the ads on
    // dismiss hides the whole wrapper.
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

@Composable
private fun SearchResultWrapperContent(
    parkingState: DrawState,
    modifier: Modifier,
    onAdClick: (SearchResultComposeItem) -> Unit,
    updateParkingViewState: (DrawState) -> Unit
) {
    val ads = parkingState.searchResult.ads
    // Keyed on the state and callback, so the dismiss lambda never copies an outdated state.
    val onResultDismiss = remember(parkingState, updateParkingViewState) {
        {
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
        adsList = ads,
        modifier = modifier,
        onResultClick = onAdClick,
        onDismiss = onResultDismiss
    )
}

@Composable
private fun MapTypeSelector(
    visible: Boolean,
    selectedMapType: MapType,
    onVisibleChanged: (Boolean) -> Unit,
    onMapTypeSelected: (MapType) -> Unit,
) {
    if (!visible) return

    FinnTheme {
        MapTypeSelectorContent(
            mapType = selectedMapType,
            onMapTypeSelected = onMapTypeSelected,
            onVisibleChanged = onVisibleChanged
        )
    }
}
