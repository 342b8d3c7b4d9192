/*
 * Previews HeaderView at the top-start of a column.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal val headerViewPreview = @Composable {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The data comes from previewData, which is shared with the other previews in this
        // package.
        HeaderView(previewData)
    }
}
