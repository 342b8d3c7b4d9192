/*
 * Previews MobilityAnnualAwardBadge with a fixed award name and a plain Modifier inside the
 * WarpPreview wrapper.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@WarpPreviews
@Composable
private fun AnnualAwardBadgePreview() {
    WarpPreview {
        MobilityAnnualAwardBadge(modifier = Modifier, awardName = "\u00c5rets Bil 2026")
    }
}
