package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import com.oblera.nmp.foundation.search.map.FinnMapTypeSelectorDialog
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestate.search.util.PolygonLatLng
import com.oblera.nmp.realestate.search.util.PolygonPointType
import com.oblera.nmp.realestate.search.util.recalculateMidpoints
import com.oblera.nmp.realestate.search.util.withMidPointsLatLng
import com.oblera.nmp.warp.NMPTheme
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.fenrivex.map.MapType

@Composable
private fun MapTypeSelector(
    mapType: MapType,
    onMapTypeChange: (MapType) -> Unit,
    setShowMapTypeSheet: (Boolean) -> Unit,
) {
    val mapTypes = listOf(
        MapType.GOOGLE_DEFAULT,
        MapType.FINN_DEFAULT,
        MapType.FINN_HYBRID,
    )
    // The first callback applies the type and keeps the sheet open. The second also closes it.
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

private fun CoroutineScope.handleMapAdClick(
    resultPoint: MapPoint?,
    state: DrawState,
    updateState: (DrawState) -> Unit,
    cameraPositionState: CameraPositionState,
    onClusterClicked: ((MapPoint.Ads) -> Unit)?,
) {
    when (resultPoint) {
        is MapPoint.Ads -> {
            updateState(
                state.copy(
                    selectedAd = resultPoint,
                ),
            )
            onClusterClicked?.invoke(resultPoint)
        }

        is MapPoint.Cluster -> {
            val zoomLevel = if (resultPoint.zoomTo != null) {
                resultPoint.zoomTo.toFloat()
            } else {
                // With no target zoom the cluster zooms in one level from the current camera.
                cameraPositionState.position.zoom + 1
            }
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                resultPoint.point,
                zoomLevel,
            )
            launch {
                // Animation runs for 200 ms.
                cameraPositionState.animate(cameraUpdate, 200)
            }
        }

        // Tapping empty map clears both the listed items and the selected ad.
        null -> {
            updateState(
                state.copy(
                    searchResult = state.searchResult.copy(items = persistentListOf()),
                    selectedAd = null,
                ),
            )
        }
    }
}

/**
 * An out-of-range index or a non-EXTRA point leaves the list unchanged.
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
    // An explicit label wins over the hit count.
    positiveButtonLabel != null -> positiveButtonLabel
    adCount != null -> stringResource(
        R.string.realestate_draw_map_see_homes_with_hits,
        adCount.toShortReadableString(),
    )
    else -> stringResource(R.string.realestate_draw_map_see_homes)
}

/**
 * The Boolean is null below 20 MAIN points. From 20 on, it tells whether any EXTRA points were
 * dropped.
 */
private fun processFinishedMovingStates(
    updatedPolygon: List<PolygonMarkerState>,
): Pair<List<PolygonLatLng>, Boolean?> {
    val mainPoints = updatedPolygon.count { it.type == PolygonPointType.MAIN }
    // At 20 main points no new midpoints are added; extra points are dropped instead
    return if (mainPoints >= 20) {
        val hasExtraPoints = updatedPolygon.any { it.type == PolygonPointType.EXTRA }
        val cleanPolygon = updatedPolygon.filter { it.type != PolygonPointType.EXTRA }
            .map { PolygonLatLng(it.marker.position, it.type) }
        cleanPolygon to hasExtraPoints
    } else {
        val recalculatedList = updatedPolygon.withMidPointsLatLng()
        recalculatedList to null
    }
}

/**
 * Returns null when the tap changes nothing: the index is out of range, the point is not MAIN, or
 * only 3 MAIN points remain.
 */
private fun onMarkerDoubleTapResult(
    index: Int,
    polygon: List<PolygonLatLng>,
): List<PolygonLatLng>? {
    val pointToDelete = polygon.getOrNull(index)
    val mainPoints = polygon.count { it.type == PolygonPointType.MAIN }
    // Only main points can be deleted, and the polygon keeps at least 3 of them
    return if (pointToDelete?.type != PolygonPointType.MAIN || mainPoints <= 3) {
        null
    } else {
        val currentList = polygon.toMutableList()
        if (index == 0) {
            // Point 0's neighbours are the last element, because the polygon wraps, and element 1.
            // The last one is removed first so that index 1 still points at the same element.
            currentList.removeExtraPoint(polygon.lastIndex)
            currentList.removeExtraPoint(1)
            currentList.removeAt(index)
        } else {
            // Removing from the highest index down keeps the lower indices valid: the extra point
            // after, then the main point, then the extra point before.
            currentList.removeExtraPoint(index + 1)
            currentList.removeAt(index)
            currentList.removeExtraPoint(index - 1)
        }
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
    // Branch order sets precedence: the max-points warning hides every other card. If no branch
    // matches, no card is shown.
    when {
        hasMaxPolygonPoints -> {
            DrawInfoCard(
                modifier = modifier.fillMaxWidth(),
                type = InfoCardType.WARNING,
                title = stringResource(R.string.realestate_draw_map_area_max_points_title),
                message = stringResource(R.string.realestate_draw_map_area_max_points),
            )
        }

        hasEnoughPolygonPoints && isAreaValid -> {
            DrawInfoCard(
                modifier = modifier.fillMaxWidth(),
                type = InfoCardType.INFO,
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
                type = InfoCardType.INFO,
                message = stringResource(R.string.realestate_draw_map_area_instruction),
            )
        }
    }
}

@Composable
fun MapToolbar(
    onGoBack: () -> Unit,
    isDarkTheme: Boolean,
    onSaveSearch: () -> Unit,
    hasData: Boolean,
) {
    NMPTheme {
        mapToolbarContent(
            onGoBack = onGoBack,
            isDarkTheme = isDarkTheme,
            onSaveSearch = onSaveSearch,
            hasData = hasData,
        )
    }
}
