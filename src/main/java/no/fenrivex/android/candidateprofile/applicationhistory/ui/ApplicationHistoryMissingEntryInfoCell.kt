/*
 * Draws an info cell as a rounded Surface on the theme's selected background, with the body
 * supplied by missingEntryInfoCellContent.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun ApplicationHistoryMissingEntryInfoCell(modifier: Modifier = Modifier) {
    // The modifier is applied outside the shape, so caller padding stays clear of the coloured
    // background.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        color = WarpTheme.colors.background.selected
    ) {
        missingEntryInfoCellContent()
    }
}


@Composable
@Preview
fun ApplicationHistoryMissingEntryInfoCellPreview() {
    ApplicationHistoryMissingEntryInfoCell()
}
