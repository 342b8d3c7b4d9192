/*
 * Draws the location map on an item overview page, with points of interest or without them. Map
 * looks at the kind of overview state and hands off to MapWithPois or MapWithoutPois. Both build
 * the same frame: a camera starting over the home position at zoom 15, a map-type dialog, a home
 * marker and a bottom info card. Both draw their map through FinnMap, which turns off the base map
 * and shows tiles from FinnTileFetcher as an overlay instead. In MapWithPois, the selected marker
 * picks the camera framing, the travel path from getTravelPath, the top filter and the info card,
 * and every user action is passed back through callbacks.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import android.annotation.SuppressLint

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.min

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RoundCap
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.GoogleMapComposable
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.TileOverlay
import com.google.maps.android.compose.TileOverlayState
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.oblera.nmp.foundation.search.map.FinnMapTypeSelectorDialog
import com.oblera.nmp.realestate.itempage.overview.model.GeneralPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.OverviewState
import com.oblera.nmp.realestate.itempage.overview.model.OverviewWithPoisUI
import com.oblera.nmp.realestate.itempage.overview.model.OverviewWithoutPoisUI
import com.oblera.nmp.realestate.itempage.overview.model.PersonalPoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiMarkerUI
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.realestate.itempage.overview.model.PoiUI
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.warp.components.ext.shadowSmall
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.ImmutableList

import no.fenrivex.dna.R
import no.fenrivex.map.FinnTileFetcher
import no.fenrivex.map.MapType

import theme.FinnTheme

@Composable
fun Map(
    overviewState: OverviewState.Success,
    map: OverviewMap,
    location: OverviewLocation,
    mapState: TileOverlayState,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit,
    onSelectedPreferredTravelType: (TravelTypeUI?) -> Unit,
    onDirections: (OverviewLocation) -> Unit,
    onClearPreferredTravelType: () -> Unit,
    onMarkerSelected: (PoiMarkerUI?) -> Unit,
) {
    // Picks the layout from the runtime type of the overview value. Only the POI variant gets the
    // filter, selection and travel-type callbacks.
    when (overviewState.value) {
        is OverviewWithPoisUI -> {
            // The provider is rebuilt only when overviewState changes. It reads the value only
            // when MapWithPois calls it, and the cast holds because this branch matched
            // OverviewWithPoisUI.
            val poiProvider = remember(overviewState) { { (overviewState.value as OverviewWithPoisUI).poi } }
            // Passes the shared tile overlay state through as state, so the overlay keeps its
            // state across recompositions of this screen.
            MapWithPois(
                map = map,
                location = location,
                state = mapState,
                poiProvider = poiProvider,
                onSelectedPoiType = onSelectedPoiType,
                onLongSelectedPoiType = onLongSelectedPoiType,
                onSelectedPreferredTravelType = onSelectedPreferredTravelType,
                onDirections = onDirections,
                onClearPreferredTravelType = onClearPreferredTravelType,
                onMarkerSelected = onMarkerSelected
            )
        }
        is OverviewWithoutPoisUI -> MapWithoutPois(map, location, mapState, onDirections)
    }
}

/**
 * The constraints scope is used inside MapEffect, where maxWidth and maxHeight size the camera
 * padding, so the lint warning is suppressed.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@OptIn(MapsComposeExperimentalApi::class)
@Composable
private fun MapWithPois(
    map: OverviewMap,
    location: OverviewLocation,
    state: TileOverlayState,
    poiProvider: () -> PoiUI,
    onSelectedPoiType: (PoiGroup) -> Unit,
    onLongSelectedPoiType: (PoiGroup) -> Unit,
    onSelectedPreferredTravelType: (TravelTypeUI?) -> Unit,
    onDirections: (OverviewLocation) -> Unit,
    onClearPreferredTravelType: () -> Unit,
    onMarkerSelected: (PoiMarkerUI?) -> Unit,
) {
    // Reads the current POI UI once per composition, and every branch below uses this snapshot.
    val ui = poiProvider.invoke()
    // location.position is only the starting position, used when the marker state is first
    // remembered.
    val markerState = rememberMarkerState(
        position = location.position
    )
    // Lives outside the box so the dialog and FinnMap read and write the same selected map type.
    var mapType by remember { mutableStateOf(MapType.FINN_DEFAULT) }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        var showTypeDialog by remember { mutableStateOf(false) }

        // The third lambda changes the type while the dialog stays open, the fourth changes it and
        // closes the dialog, and the fifth only closes it.
        if (showTypeDialog) {
            FinnTheme {
                FinnMapTypeSelectorDialog(
                    listOf(MapType.FINN_DEFAULT, MapType.FINN_HYBRID),
                    mapType,
                    { mapType = it },
                    {
                        mapType = it
                        showTypeDialog = false
                    },
                    { showTypeDialog = false }
                )
            }
        }

        // Starts over the home position at zoom 15, the same target the unselected branch below
        // animates back to.
        val cameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(location.position, 15f)
        }

        // Whether the home info card is open. Selecting any POI marker sets it back to false, so
        // the home card and a marker card don't both ask to show.
        var showHomeInfo by remember { mutableStateOf(false) }

        FinnMap(
            modifier = Modifier.fillMaxSize(),
            type = mapType,
            map = map,
            state = cameraPositionState,
            mapOverlayState = state
        ) {
            // A path is drawn only when a marker is selected and getTravelPath finds a path for
            // the travel type in effect. Otherwise the map shows no line.
            ui.selectedMarker?.let { selected ->
                getTravelPath(selected, ui.userPreferredTravelType)?.let { PoiPath(it) }
            }

            val density = LocalDensity.current
            // Only one of the two MapEffect calls is in composition at a time. Switching between
            // selected and unselected removes one effect and starts the other.
            if (ui.selectedMarker != null) {
                // Keyed on the selected marker, so the camera moves again each time the selection
                // changes. The marker is read again inside the effect because the block runs
                // later, as a coroutine.
                MapEffect(ui.selectedMarker) { _ ->
                    val selected = ui.selectedMarker ?: return@MapEffect
                    // Both marker kinds have a position, but the when reads it from each subtype
                    // in turn.
                    val selectedPosition = when (selected) {
                        is GeneralPoiMarkerUI -> selected.position
                        is PersonalPoiMarkerUI -> selected.position
                    }
                    // Bounds around the selected POI and the home position. The animation fits
                    // both points on screen.
                    val bounds = LatLngBounds.builder()
                        .include(selectedPosition)
                        .include(location.position)
                        .build()

                    // Keeps both markers clear of the overlays on top of the map
                    val boundsPadding = with(density) {
                        (min(maxWidth, maxHeight) / 4).roundToPx()
                    }

                    // Padding is a quarter of the smaller box side. For example, on a 360 by 640
                    // dp box it is 90 dp, which is 270 px at density 3.
                    cameraPositionState.animate(CameraUpdateFactory.newLatLngBounds(bounds, boundsPadding))
                }
            } else {
                // Keyed on Unit, so it runs each time this branch comes back into composition, for
                // example after the selection is cleared. It flies back to home at zoom 15.
                MapEffect(Unit) { _ ->
                    cameraPositionState.animate(
                        CameraUpdateFactory.newLatLngZoom(
                            location.position,
                            15.0f
                        )
                    )
                }
            }

            // Keying by id ties each marker's composition to its POI rather than its place in the
            // list, so filtering or reordering doesn't mix up marker state.
            ui.filteredPois.forEach { type ->
                key(type.id) {
                    // A marker counts as selected when its id equals the selected marker's id.
                    // Choosing it closes home info and clears the chosen travel type before the
                    // selection is reported, so a new POI starts from its own preferred travel
                    // type.
                    PoiMarker(
                        item = type,
                        id = type.id,
                        poiLocation = type.position,
                        poiType = type.type,
                        selected = ui.selectedMarker?.id == type.id,
                        onSelectedMarker = {
                            showHomeInfo = false
                            onClearPreferredTravelType()
                            onMarkerSelected(it)
                        }
                    )
                }
            }

            // Personal POIs go through the same marker path, but always with PoiType.PERSONAL,
            // since their items carry no type of their own.
            ui.userPois.forEach { type ->
                key(type.id) {
                    PoiMarker(
                        item = type,
                        id = type.id,
                        poiLocation = type.position,
                        poiType = PoiType.PERSONAL,
                        selected = ui.selectedMarker?.id == type.id,
                        onSelectedMarker = {
                            showHomeInfo = false
                            onClearPreferredTravelType()
                            onMarkerSelected(it)
                        }
                    )
                }
            }

            // The home marker shows only when the location allows it. Tapping it toggles the home
            // card and clears any POI selection.
            if (location.showHome) {
                HomeMarker(
                    tag = location,
                    markerState = markerState,
                    onClick = {
                        showHomeInfo = !showHomeInfo
                        onMarkerSelected(null)
                    }
                )
            }
        }

        // A personal marker swaps the top bar for travel-type options. A general marker or no
        // selection keeps the POI category filter.
        val selectedMarker = ui.selectedMarker

        // Handle top filter
        when (selectedMarker) {
            is PersonalPoiMarkerUI -> TravelFilterLight(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                options = selectedMarker.travelTypes,
                onOptionSelected = onSelectedPreferredTravelType,
                selectedOption = ui.userPreferredTravelType ?: selectedMarker.preferredDistanceType ?: TravelTypeUI.DRIVE
            )
            is GeneralPoiMarkerUI, null -> PoiFilterLight(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                poiTypes = ui.poiTypes,
                selectedTypes = ui.selectedPoiTypes,
                onSelectedPoiType = onSelectedPoiType,
                onLongSelectedPoiType = onLongSelectedPoiType
            )
        }

        // Toggles the map-type dialog shown at the top of this box.
        IconButton(
            onClick = {
                showTypeDialog = !showTypeDialog
            },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .navigationBarsPadding()
                .padding(
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2
                )
                .shadow(
                    elevation = WarpTheme.dimensions.shadowSmall,
                    shape = CircleShape,
                )
                .background(
                    color = WarpTheme.colors.background.default,
                    shape = CircleShape
                )
                .size(WarpTheme.dimensions.space5),
            content = {
                Icon(
                    imageVector = Icons.Default.Place,
                    contentDescription = null,
                )
            }
        )

        // Specifies if home marker view is visible
        if (showHomeInfo) {
            // Opened only by tapping the home marker, and closed by its own close action or by
            // selecting a POI.
            HomeInfoLight(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(WarpTheme.dimensions.space2)
                    .navigationBarsPadding()
                    .shadowSmall(),
                location = location,
                onClose = { showHomeInfo = false },
                onDirections = onDirections
            )
        }

        // When home info is not open then potential selected poi
        if (!showHomeInfo) {
            // The marker card's poiType is the general marker's own type. Any other marker is
            // shown as PERSONAL. Closing the card clears the selection through the callback, which
            // also sends the camera back home.
            ui.selectedMarker?.let {
                // The travel type passed here is only the user's choice and may be null, unlike
                // the top filter, which falls back to the marker's preference and then DRIVE.
                MarkerInfoLight(
                    modifier = Modifier
                        .padding(WarpTheme.dimensions.space2)
                        .navigationBarsPadding()
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .shadowSmall(),
                    poiType = (it as? GeneralPoiMarkerUI)?.type ?: PoiType.PERSONAL,
                    poi = it,
                    travelType = ui.userPreferredTravelType,
                    onClose = { onMarkerSelected(null) }
                )
            }
        }
    }
}

/**
 * A version of the POI map without selection, filters or paths, with just the map-type dialog and
 * the home marker and card.
 */
@Composable
private fun MapWithoutPois(
    map: OverviewMap,
    location: OverviewLocation,
    state: TileOverlayState,
    onDirections: (OverviewLocation) -> Unit,
) {
    // As in MapWithPois, the position only seeds the marker state when it is first remembered.
    val markerState = rememberMarkerState(
        position = location.position
    )
    var mapType by remember { mutableStateOf(MapType.FINN_DEFAULT) }

    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        var showTypeDialog by remember { mutableStateOf(false) }

        if (showTypeDialog) {
            FinnTheme {
                FinnMapTypeSelectorDialog(
                    listOf(MapType.FINN_DEFAULT, MapType.FINN_HYBRID),
                    mapType,
                    { mapType = it },
                    {
                        mapType = it
                        showTypeDialog = false
                    },
                    { showTypeDialog = false }
                )
            }
        }

        // Starts at the home position at zoom 15. Nothing here moves the camera afterwards.
        val cameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(location.position, 15f)
        }

        var showHomeInfo by remember { mutableStateOf(false) }

        FinnMap(
            modifier = Modifier.fillMaxSize(),
            type = mapType,
            map = map,
            state = cameraPositionState,
            mapOverlayState = state
        ) {
            // Drawn without checking location.showHome. Tapping it only toggles the home card,
            // since there is no POI selection to clear.
            HomeMarker(
                tag = location,
                markerState = markerState,
                onClick = { showHomeInfo = !showHomeInfo }
            )
        }

        // Same map-type toggle as in MapWithPois, but with a larger bottom padding of space6.
        IconButton(
            onClick = {
                showTypeDialog = !showTypeDialog
            },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .navigationBarsPadding()
                .padding(
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space6
                )
                .shadow(
                    elevation = WarpTheme.dimensions.shadowSmall,
                    shape = CircleShape,
                )
                .background(
                    color = WarpTheme.colors.background.default,
                    shape = CircleShape
                )
                .size(WarpTheme.dimensions.space5),
            content = {
                Icon(
                    imageVector = Icons.Default.Place,
                    contentDescription = null,
                )
            }
        )

        // Specifies if home marker view is visible
        if (showHomeInfo) {
            // Shown while showHomeInfo is true, and closed through onClose or by tapping the home
            // marker again.
            HomeInfoLight(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(WarpTheme.dimensions.space2)
                    .shadowSmall(),
                location = location,
                onClose = { showHomeInfo = false },
                onDirections = onDirections
            )
        }
    }
}

/**
 * The user's chosen travel type wins over the POI's own preference. Each type reads the matching
 * entry in poi.travel. For example, with no user choice and a preference of WALK it returns
 * travel.walk.path. It returns null when there is no type, when travel is missing, or when that
 * entry is missing.
 */
fun getTravelPath(
    poi: PoiMarkerUI,
    userPreferredTravelType: TravelTypeUI?
): ImmutableList<LatLng>? {
    // The else branch covers the case where both the user choice and the POI preference are null.
    return when (userPreferredTravelType ?: poi.preferredDistanceType) {
        TravelTypeUI.AIR -> poi.travel?.air?.path
        TravelTypeUI.DRIVE -> poi.travel?.drive?.path
        TravelTypeUI.WALK -> poi.travel?.walk?.path
        TravelTypeUI.TRANSIT -> poi.travel?.transit?.path
        TravelTypeUI.BIKE -> poi.travel?.bike?.path
        else -> null
    }
}

/**
 * Draws the travel path to the selected marker as two layered polylines.
 *
 * @param path provides list of position of path supplied from preferred distance ui if provided
 */
@GoogleMapComposable
@Composable
private fun PoiPath(
    path: ImmutableList<LatLng>
) {
    // Draws the darker, wider polyline underneath
    Polyline(
        path,
        color = colorResource(id = R.color.fabric_blue_600),
        width = with(LocalDensity.current) { WarpTheme.dimensions.borderRadius2.toPx() },
        startCap = RoundCap(),
        endCap = RoundCap(),
        jointType = JointType.ROUND,
        zIndex = 10f
    )

    // Draws blue polyline
    Polyline(
        path,
        color = colorResource(id = R.color.fabric_blue_300),
        width = with(LocalDensity.current) { WarpTheme.dimensions.borderRadius1.toPx() },
        startCap = RoundCap(),
        endCap = RoundCap(),
        jointType = JointType.ROUND,
        zIndex = 11f
    )
}

/**
 * Wraps GoogleMap so that only custom tiles show beneath the content supplied by the caller.
 */
@Composable
private fun FinnMap(
    modifier: Modifier = Modifier,
    type: MapType,
    map: OverviewMap,
    state: CameraPositionState,
    mapOverlayState: TileOverlayState,
    content: @Composable @GoogleMapComposable () -> Unit
) {
    // A new fetcher is built only when the map type changes. Any type other than the two listed
    // uses the default style name.
    val tileFetcher = remember(type) {
        val json = when (type) {
            MapType.FINN_DEFAULT -> "normaphdbright"
            MapType.FINN_HYBRID -> "norhybrid"
            else -> "normaphdbright"
        }
        // Reads tiles through the cache that comes with the overview map.
        FinnTileFetcher(map.cache, json)
    }

    // Remembered without keys, so compass, toolbar, location button and zoom controls stay off for
    // the life of this composable.
    val mapUiSettings = remember {
        MapUiSettings(
            compassEnabled = false,
            mapToolbarEnabled = false,
            myLocationButtonEnabled = false,
            zoomControlsEnabled = false
        )
    }

    // Remembered once, so a later change to map.mapStyle is not applied here. The NONE map type
    // hides the Google base map, so only the tile overlay below shows.
    val mapProperties = remember {
        MapProperties(
            mapStyleOptions = map.mapStyle,
            mapType = com.google.maps.android.compose.MapType.NONE
        )
    }

    // Inside the content, the overlay is composed before the caller's content.
    GoogleMap(
        modifier = modifier,
        cameraPositionState = state,
        properties = mapProperties,
        uiSettings = mapUiSettings,
        content = {
            val tileProvider = remember(type) {
                // The provider is keyed on type, like tileFetcher, so it always holds the fetcher
                // for the current map type.
                TileProvider { x, y, zoom ->
                    val image = tileFetcher.getTile(x, y, zoom)

                    // A fetched image becomes a square tile that is tileSize wide and tileSize
                    // high.
                    if (image != null) {
                        return@TileProvider Tile(tileFetcher.tileSize, tileFetcher.tileSize, image)
                    }

                    // When the fetcher returns no image, the map gets NO_TILE and draws nothing
                    // for that cell.
                    return@TileProvider TileProvider.NO_TILE
                }
            }

            TileOverlay(
                tileProvider = tileProvider,
                state = mapOverlayState
            )

            content.invoke()
        }
    )
}
