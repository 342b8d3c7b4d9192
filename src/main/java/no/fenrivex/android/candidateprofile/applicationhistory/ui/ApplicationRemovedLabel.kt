/*
 * Shows a small text label, taken from the removed-application string resource, in the subtle text
 * colour and Detail style on a rounded, disabled-subtle background.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.candidateprofile.R

@Composable
fun ApplicationRemovedLabel(modifier: Modifier = Modifier) {
    // Modifier order matters: the caller's modifier comes first and sits outside the label, the
    // rounded background is drawn next, and the padding applied after it falls inside the coloured
    // shape, so the text has space1 inset from the edges of its background.
    WarpText(
        text = stringResource(R.string.application_history_item_label_removed),
        modifier = modifier
            .background(
                color = WarpTheme.colors.background.disabledSubtle,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius2)
            )
            .padding(WarpTheme.dimensions.space1),
        color = WarpTheme.colors.text.subtle,
        style = WarpTextStyle.Detail
    )
}
