/*
 * Lays out the result page's view option buttons in a row, in the order of
 * uiState.viewOptionTypes. Each button takes its icon and description from its type. A button
 * whose type id matches the callout's selectedOptType is wrapped in that callout. Every tap passes
 * the button's type to onClick.
 */
package no.fenrivex.ui.components.button

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpCallout
import no.fenrivex.dna.R

/**
 * The result page's view option buttons (sorting, list or grid, map), one a type of [uiState], the
 * callout of [uiState] on the one it points at; a tap gives [onClick] the button's type.
 */
@Composable
fun ViewOptionComponent(
    uiState: ViewOptionUiState,
    onClick: (ViewOptionType) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier) {
        // Matching is by TypeId, not by the type itself, so List and Grid both match a DISPLAY
        // callout. Every button whose id matches is wrapped. With a null callout, no button is
        // wrapped.
        uiState.viewOptionTypes.forEach { type ->
            val callout = uiState.calloutViewOption?.takeIf { it.selectedOptType == type.typeId }
            if (callout != null) {
                // The callout's text and state come from uiState, and the button is drawn as the
                // callout's content.
                WarpCallout(text = stringResource(callout.stringId), state = callout.calloutState) {
                    ViewOptionButton(type, onClick)
                }
            } else {
                ViewOptionButton(type, onClick)
            }
        }
    }
}

@Composable
private fun ViewOptionButton(type: ViewOptionType, onClick: (ViewOptionType) -> Unit) {
    // The when covers every subtype of the sealed type, so each new option type needs an icon and
    // a description here. The icons come from the dna resources and the descriptions from the
    // components resources.
    val (icon, description) = when (type) {
        ViewOptionType.Sorting -> R.drawable.ic_sort_order_primary_16dp to no.fenrivex.ui.components.R.string.button_sort
        ViewOptionType.Map -> R.drawable.ic_location_primary_16dp to no.fenrivex.ui.components.R.string.resultlist_display_map
        ViewOptionType.Display.List -> R.drawable.ic_list_view_primary_16dp to no.fenrivex.ui.components.R.string.resultlist_display_list
        ViewOptionType.Display.Grid -> R.drawable.ic_grid_view_primary_16dp to no.fenrivex.ui.components.R.string.resultlist_display_grid
    }
    // Only the icon is sized to 16 dp. IconButton keeps Material's default button size around it.
    IconButton(onClick = { onClick(type) }) {
        Icon(
            painter = painterResource(icon),
            contentDescription = stringResource(description),
            modifier = Modifier.size(16.dp),
        )
    }
}
