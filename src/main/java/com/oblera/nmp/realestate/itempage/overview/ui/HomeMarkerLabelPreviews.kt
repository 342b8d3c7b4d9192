/*
 * Holds a composable lambda that renders the light home marker label inside a column aligned to
 * the top start, using one fixed sample location built from fixed coordinates and two lines of
 * text.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation

internal val homeMarkerLabelPreview: @Composable () -> Unit = {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The location arguments are positional, so their order must match the OverviewLocation
        // constructor; the final flag is passed as true here.
        HomeMarkerLabelLight(
            OverviewLocation(
                LatLng(1.0, 1.0),
                "Slottsgate 123",
                "1234 Oslo",
                true,
            ),
        )
    }
}
