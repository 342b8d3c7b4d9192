package com.oblera.nmp.realestate.search.container.fragment

import android.view.MotionEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.TileOverlay
import com.google.maps.android.compose.TileOverlayState
import com.google.maps.android.compose.rememberTileOverlayState
import com.oblera.nmp.foundation.search.R as FoundationR
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.realestateui.Toolbar
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.map.FinnTileFetcher
import no.fenrivex.map.MapType

@Composable
private fun mapToolbarContent(
    onBack: () -> Unit,
    showSaveAction: Boolean,
    showSaveSearch: Boolean,
    onSaveSearch: () -> Unit,
) {
    val title = stringResource(R.string.realestate_draw_map_title)
    // A null actions slot means no actions at all. With showSaveAction true but showSaveSearch
    // false, the slot is present but composes nothing.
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
    Toolbar(onBackClick = onBack, title = title, actions = actions)
}

@Composable
private fun DrawButton(modifier: Modifier, function: () -> Unit) {
    // The modifier goes to the icon, not to the button.
    MenuButton(onClick = function) {
        Icon(
            painter = painterResource(R.drawable.ic_draw_finger),
            contentDescription = stringResource(FoundationR.string.foundation_accessibility_select_map_tile),
            modifier = modifier.size(WarpTheme.dimensions.icon.default),
            tint = WarpTheme.colors.icon.default,
        )
    }
}

private fun handleMapInput(
    cameraState: CameraPositionState,
    points: List<MapPoint>,
    onPointAdded: (MapPoint) -> Unit,
    onPointRemoved: (MapPoint) -> Unit,
    drawThresholdInSeconds: Float,
    hapticOnUp: Float,
    onSelected: (MapPoint) -> Unit,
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
 * Records which point crossed the threshold before firing haptics, so the index is set by the time
 * the user feels the feedback.
 */
private fun onThresholdReached(
    haptic: HapticFeedback,
    tapIndexState: MutableState<Int?>,
    index: Int,
) {
    tapIndexState.value = index
    haptic.performHapticFeedback(HapticFeedbackType.GestureThresholdActivate)
}

@Composable
private fun mapContent(
    type: MapType,
    config: DrawMapConfig,
    polygonState: PolygonState,
    polygon: List<MapPoint>,
    isSelected: Boolean,
    renderUI: SearchResultUI,
    onPointSelected: (MapPoint) -> Unit,
    ads: MapPoint.Ads,
    mapState: MutableState<GoogleMap?>,
) {
    // Keeps the GoogleMap instance so code outside this composition can reach it.
    MapEffect { map ->
        mapState.value = map
    }
    // The Google types add no tile overlay here; only the Finn types draw their own tiles.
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
    PolygonOverlay(polygonState, polygon, isSelected)
    AdMarkers(renderUI, onPointSelected, ads)
}

@Composable
private fun MapOverlay(type: MapType, config: DrawMapConfig, tileOverlayState: TileOverlayState) {
    val tileFetcher = remember(type) {
        FinnTileFetcher(
            config.cache,
            when (type) {
                // Only FINN_HYBRID picks a separate layer name; every other type here uses the
                // default one.
                MapType.FINN_HYBRID -> "norhybrid"
                else -> "normaphdbright"
            },
        )
    }
    // Keyed on the same type as the fetcher above, so the provider is rebuilt whenever the fetcher
    // it captures is. A changed config.cache with an unchanged type keeps the old fetcher.
    val tileProvider = remember(type) {
        // A missing tile maps to NO_TILE, which tells the map to draw nothing for that tile
        // instead of treating it as not yet available.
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
