/*
 * Lays out the eID sheet as a padded column: title, body text, then a full-width primary verify
 * button and a full-width secondary cancel button. Each button only forwards its tap to the
 * callback passed in.
 */
package no.fenrivex.nmpmessaging.inbox.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.nmpmessaging.R

/** The eID sheet's content: why to verify, then verify ([onFerdigClicked]) or cancel ([onAvbrytClicked]). */
@Composable
fun MessagingEidRequiredBottomSheetContent(
    onFerdigClicked: () -> Unit,
    onAvbrytClicked: () -> Unit,
) {
    // 16 dp padding on every side and 16 dp between each text and button.
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        WarpText(text = stringResource(R.string.messaging_eid_sheet_title), style = WarpTextStyle.Title3)
        WarpText(text = stringResource(R.string.messaging_eid_sheet_body))
        WarpButton(text = stringResource(R.string.messaging_eid_sheet_verify), onClick = onFerdigClicked, fullWidth = true)
        // The secondary style sets cancel apart from the primary verify action above it.
        WarpButton(
            text = stringResource(R.string.messaging_eid_sheet_cancel),
            onClick = onAvbrytClicked,
            style = WarpButtonStyle.Secondary,
            fullWidth = true,
        )
    }
}
