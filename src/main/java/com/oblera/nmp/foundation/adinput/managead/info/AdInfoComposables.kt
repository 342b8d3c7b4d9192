/*
 * Shows an ad's summary information as a padded alert, drawn inside the app's theme wrapper.
 */
package com.oblera.nmp.foundation.adinput.managead.info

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

        // The alert always uses the critical style, whatever the content says; a missing title or
        // body is shown as empty text rather than left out.
        WarpAlert(
            modifier = Modifier.padding(WarpDimensions.space2),
            type = WarpAlertType.Critical,
            title = statusInformation.title ?: "",
            text = statusInformation.body ?: "",
        )
    }

}
