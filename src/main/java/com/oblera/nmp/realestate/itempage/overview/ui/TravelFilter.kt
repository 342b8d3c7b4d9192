/*
 * Renders a horizontal row of tappable travel-mode chips under a forced light theme, mapping each
 * TravelTypeUI to its label through the private label(). The row holds no selection of its own:
 * the caller passes selectedOption and learns of taps through onOptionSelected, which from here
 * always receives a non-null option, and then passes the new selection back in.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.ext.shadowSmall
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList

/** The ways of travel to one of the user's places, one chip each; the selected one has a border. Always light. */
@Composable
fun TravelFilterLight(
    modifier: Modifier = Modifier,
    options: ImmutableList<TravelTypeUI>,
    onOptionSelected: (TravelTypeUI?) -> Unit,
    selectedOption: TravelTypeUI,
) = NMPTheme(forceDarkMode = false) {
    // LazyRow scrolls sideways when the chips are wider than the screen.
    LazyRow(modifier) {
        // Modifier order matters: the outer padding spaces the chips apart outside the tap area,
        // clickable comes before the inner padding so the whole pill is tappable, and every chip
        // gets a border of the same width, transparent when unselected, so selecting one does not
        // change its size.
        items(options) { option ->
            WarpText(
                text = stringResource(option.label()),
                style = WarpTextStyle.CaptionStrong,
                modifier = Modifier
                    .padding(horizontal = WarpTheme.dimensions.space05)
                    .shadowSmall(CircleShape)
                    .background(WarpTheme.colors.background.default, CircleShape)
                    .border(WarpTheme.dimensions.borderWidth2, if (option == selectedOption) WarpTheme.colors.border.selected else Color.Transparent, CircleShape)
                    .clickable { onOptionSelected(option) }
                    .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
            )
        }
    }
}

/**
 * The when has no else branch, so a new TravelTypeUI entry stops compiling until it gets a label.
 */
private fun TravelTypeUI.label() = when (this) {
    TravelTypeUI.WALK -> R.string.realestate_itempage_travel_walk
    TravelTypeUI.DRIVE -> R.string.realestate_itempage_travel_drive
    TravelTypeUI.AIR -> R.string.realestate_itempage_travel_air_label
    TravelTypeUI.TRANSIT -> R.string.realestate_itempage_travel_transit
    TravelTypeUI.BIKE -> R.string.realestate_itempage_travel_bike
}
