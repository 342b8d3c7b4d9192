/*
 * Previews MobilitySearchListHeader in a full-width column spaced by space3, with resultsCount set
 * to 2, 1 and 0 so the header can be checked for several, one and no results. Each header gets an
 * empty onLegalTextClicked lambda, so tapping the legal text in the preview does nothing.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.WarpPreview
import com.oblera.nmp.warp.WarpPreviews
import com.oblera.nmp.warp.theme.WarpDimensions

@WarpPreviews
@Composable
private fun SearchListHeaderPreview() {
    WarpPreview {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(WarpDimensions.space3),
            horizontalAlignment = Alignment.Start,
        ) {
            MobilitySearchListHeader(resultsCount = 2, onLegalTextClicked = {})

            MobilitySearchListHeader(resultsCount = 1, onLegalTextClicked = {})

            MobilitySearchListHeader(resultsCount = 0, onLegalTextClicked = {})
        }
    }
}
