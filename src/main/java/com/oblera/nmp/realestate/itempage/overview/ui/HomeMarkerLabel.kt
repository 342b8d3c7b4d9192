/*
 * Draws the address label shown beside the home marker: a rounded box with the street address in a
 * strong detail style above the postal code and place in a plain detail style. The public entry
 * wraps the private label in NMPTheme with forceDarkMode set to false. If both address parts are
 * null, nothing is emitted.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun HomeMarkerLabelLight(location: OverviewLocation) = NMPTheme(forceDarkMode = false) { HomeMarkerLabel(location = location) }

@Composable
private fun HomeMarkerLabel(
    location: OverviewLocation,
) {
    val streetAddress = location.streetAddress
    val postalCodeAndPlace = location.postalCodeAndPlace

    // One present part is enough to draw the box; each part is then checked again below, so a
    // missing one is simply left out.
    if (streetAddress != null || postalCodeAndPlace != null) {
        // The bottom padding comes before the background, so the gap sits outside the filled
        // shape. The later padding insets the text inside it.
        Column(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space1)
                .background(
                    color = WarpTheme.colors.background.default,
                    shape = WarpTheme.shapes.roundedMedium,
                )
                .padding(
                    horizontal = WarpTheme.dimensions.space1,
                    vertical = WarpTheme.dimensions.space05,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The street line uses DetailStrong, so it stands out above the lighter postal line.
            streetAddress?.let {
                WarpText(
                    text = it,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.DetailStrong,
                )
            }

            postalCodeAndPlace?.let {
                WarpText(
                    text = it,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Detail,
                )
            }
        }
    }
}
