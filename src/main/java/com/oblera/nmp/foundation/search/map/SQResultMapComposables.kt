/*
 * Supplies the map result screen's overlay controls: a map-tile selector dialog hosted in an
 * existing ComposeView, and a set of round and labelled floating buttons. showTileOptionsDialog
 * shows the host view and fills it with an animated dialog. When the dialog is confirmed or
 * cancelled, it fades out, waits for the 200 ms fade, then empties and hides the view. The dialog
 * keeps its own pending tile choice and hands it to setMapType only on confirm. The button
 * composables all build on SQResultMapFab and SQResultMapTextFab, and SQResultMapButtonRow or a
 * Column arranges them into top, bottom or top-right groups.
 */
package com.oblera.nmp.foundation.search.map

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import kotlinx.coroutines.delay

import com.oblera.nmp.foundation.search.R

import no.fenrivex.map.MapType

import theme.FinnTheme

/**
 * The caller owns mapTileDialogView; this function sets its content and later clears and hides it,
 * so no other content should rely on staying in that view.
 */
fun showTileOptionsDialog(
    selectedType: MapType,
    mapTileDialogView: ComposeView,
    mapTypes: List<MapType>,
    setMapType: (MapType) -> Unit,
) {
    // The view is made visible before its content is set; only the cleanup effect below hides it
    // again.
    mapTileDialogView.isVisible = true
    mapTileDialogView.setContent {
        // This is remembered inside the view's content. Confirm and cancel both set it to false,
        // which starts the fade-out and re-runs the cleanup effect.
        var isDialogVisible by remember { mutableStateOf(true) }

        AnimatedVisibility(
            visible = isDialogVisible,
            enter = fadeIn(animationSpec = tween(200, easing = EaseIn)),
            exit = fadeOut(animationSpec = tween(200, easing = EaseOut)),
        ) {
            FinnTheme {
                // The in-dialog choice is kept apart from selectedType, so tapping options only
                // changes what the dialog shows. For example, if the dialog opens on A and the
                // user taps B and then cancels, setMapType is never called.
                var selectedTile by remember { mutableStateOf(selectedType) }
                FinnMapTypeSelectorDialog(
                    mapTypes = mapTypes,
                    selectedMapType = selectedTile,
                    onSelectMapType = { mapType ->
                        selectedTile = mapType
                    },
                    onConfirm = { mapType ->
                        isDialogVisible = false
                        setMapType(mapType)
                    },
                    onCancel = {
                        isDialogVisible = false
                    },
                )
            }
        }
        // Clear and hide the host view once the dialog has been dismissed
        LaunchedEffect(isDialogVisible) {
            // Because the effect is keyed on isDialogVisible, it runs once at start with true and
            // does nothing, then runs again when the flag turns false. The 200 ms delay matches
            // the fade-out tween, so the content is not removed in the middle of the animation.
            if (!isDialogVisible) mapTileDialogView.let {
                delay(200)
                it.setContent { }
                it.isVisible = false
            }
        }
    }
}

/**
 * The shadow and background both use CircleShape, and the size is fixed to btnFabSmall. The
 * caller's modifier goes on the outer Box, so it positions or pads the button rather than
 * reshaping it. selected changes only the icon tint.
 */
@Composable
fun SQResultMapFab(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String? = null,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    Box(modifier = modifier) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .shadow(FinnTheme.dimensions.elevationSmall, CircleShape)
                .background(FinnTheme.warpColors.background.default, CircleShape)
                .size(FinnTheme.dimensions.btnFabSmall),
        ) {
            Icon(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.align(Alignment.Center),
                tint = if (selected) FinnTheme.warpColors.icon.selected else FinnTheme.warpColors.icon.default,
            )
        }
    }
}

/**
 * This labelled button shares the icon button's height, background and elevation, while its width
 * follows the icon and text. Its Box always adds paddingMedium above and below, whatever the
 * caller's layout.
 */
@Composable
fun SQResultMapTextFab(
    painter: Painter,
    contentDescription: String? = null,
    text: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .padding(vertical = FinnTheme.dimensions.paddingMedium),
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier
                .height(FinnTheme.dimensions.btnFabSmall),
            backgroundColor = FinnTheme.warpColors.background.default,
            elevation = FloatingActionButtonDefaults.elevation(defaultElevation = FinnTheme.dimensions.elevationSmall),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    painter = painter,
                    contentDescription = contentDescription,
                    tint = FinnTheme.warpColors.icon.default,
                )
                // The icon's contentDescription defaults to null, so callers that omit it leave
                // the text as the button's only label.
                Text(text = text, color = FinnTheme.warpColors.text.default, style = FinnTheme.typography.detailStrong)
            }
        }
    }
}

/**
 * SpaceBetween pushes the first child to the start edge and the last to the end edge, which gives
 * the close/filter and layers/location pairs their split. The end padding is paddingMediumSmall
 * while the start is paddingMedium.
 */
@Composable
fun SQResultMapButtonRow(content: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMediumLarge,
                end = FinnTheme.dimensions.paddingMediumSmall,
                bottom = FinnTheme.dimensions.paddingMedium,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        content()
    }
}

/**
 * The buttons stack vertically, and the second button's vertical paddingSmall separates it from
 * the first. Only the my-location button reflects isMyLocationSelected, through its tint.
 */
@Composable
fun SQResultMapButtonsTopRight(
    isMyLocationSelected: Boolean,
    onMapTileClicked: () -> Unit,
    onMyLocationClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SQResultMapFab(
            painter = painterResource(id = R.drawable.foundation_ic_map_layers),
            contentDescription = stringResource(R.string.foundation_accessibility_select_map_tile),
            onClick = onMapTileClicked,
        )
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_location_primary),
            contentDescription = stringResource(id = no.fenrivex.charcoal.R.string.charcoal_geo_use_current_position),
            selected = isMyLocationSelected,
            onClick = onMyLocationClicked,
        )
    }
}

/**
 * The close button gets its own vertical paddingMedium to line up with the text button, whose Box
 * adds the same padding.
 */
@Composable
fun SQResultMapButtonsTop(onExitMapClicked: () -> Unit, onFilterClicked: () -> Unit) {
    SQResultMapButtonRow {
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_close),
            contentDescription = stringResource(no.fenrivex.dna.R.string.close),
            onClick = onExitMapClicked,
        )
        SQResultMapTextFab(
            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_filter),
            text = stringResource(R.string.foundation_search_filter),
            onClick = onFilterClicked,
        )
    }
}

/**
 * The pairing matches the top-right column, but here the location button uses a different icon and
 * is never shown selected, since no selected value is passed.
 */
@Composable
fun SQResultMapButtonsBottom(
    onMapTileClicked: () -> Unit,
    onMyLocationClicked: () -> Unit,
) {
    SQResultMapButtonRow {
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = R.drawable.foundation_ic_map_layers),
            contentDescription = stringResource(R.string.foundation_accessibility_select_map_tile),
            onClick = onMapTileClicked,
        )
        SQResultMapFab(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = R.drawable.foundation_ic_navigation),
            contentDescription = stringResource(id = no.fenrivex.charcoal.R.string.charcoal_geo_use_current_position),
            onClick = onMyLocationClicked,
        )
    }
}
