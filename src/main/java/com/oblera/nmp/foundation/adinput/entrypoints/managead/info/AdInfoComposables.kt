/*
 * Shows an ad summary's information as a critical-type alert inside the app theme, with
 * WarpDimensions.space2 padding, taking the alert's title and body from an AdSummaryInformation.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.info

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdSummaryInformation
import com.oblera.nmp.warp.WarpNmpTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpDimensions

@Composable
fun AdInfoBox(statusInformation: AdSummaryInformation) {
    WarpNmpTheme().invoke {
        // A null title or body becomes an empty string, so the alert still renders, with blank
        // text where a field is missing.
        WarpAlert(
            modifier = Modifier.padding(WarpDimensions.space2),
            type = WarpAlertType.Critical,
            title = statusInformation.title.orEmpty(),
            text = statusInformation.body.orEmpty()
        )
    }
}
