package com.oblera.nmp.realestate.search.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.realestate.search.container.fragment.DrawOnMapViewModel
import com.oblera.nmp.realestate.search.container.fragment.PolygonState
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
private fun CloseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Padding comes before shadow and background, so the circle is inset from the corner.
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

@Composable
private fun rememberPolygonState(
    model: DrawOnMapViewModel,
    state: SearchMapParamsState
): MutableState<PolygonState> {
    // Keyed on the params polygon and the deleted flag, so a change to either rebuilds the state.
    // Otherwise the saved state survives recreation.
    return rememberSaveable(state.polygon, state.isDeleted) {
        model.loadPolygon()
            .run {
                // An active stored polygon wins over the params, so unfinished drawing is kept.
                when {
                    // A deleted polygon still starts in active drawing mode
                    this?.isActiveAndNotNull() == true || state.isDeleted -> PolygonState.Active(
                        this?.polygon ?: emptyList()
                    )

                    // With no active stored polygon, the params polygon is shown but not editable.
                    state.polygon.isNotEmpty() -> PolygonState.Inactive(state.polygon)

                    else -> PolygonState.Inactive(emptyList())
                }.let { mutableStateOf(it) }
            }
    }
}
