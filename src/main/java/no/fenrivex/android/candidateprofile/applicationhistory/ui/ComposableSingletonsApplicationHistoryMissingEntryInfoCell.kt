/*
 * Holds a shared composable lambda for an info cell about missing application entries. It stacks a
 * bold title above a regular description, aligned top-start in a full-width column. Both texts
 * come from string resources, and all spacing comes from theme dimension tokens.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R

/**
 * Padding comes before fillMaxWidth, so the column spans the full available width and the space2
 * vertical and space1 horizontal insets fall inside it.
 */
val missingEntryInfoCellContent: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(vertical = WarpTheme.dimensions.space2, horizontal = WarpTheme.dimensions.space1)
            .fillMaxWidth()
    ) {
        // Bottom padding of space1 keeps the title apart from the description below.
        WarpText(
            text = stringResource(id = R.string.application_history_item_missing_applications_title),
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1)
        )
        // The plain Body style sets this text below the BodyStrong title.
        WarpText(
            text = stringResource(id = R.string.application_history_item_missing_applications_description),
            style = WarpTextStyle.Body,
        )
    }
}
