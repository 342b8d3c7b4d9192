/*
 * Previews ErrorView in its error state, placed inside a padded, full-size box.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

internal val errorViewPreview = @Composable {
    // Padding comes before fillMaxSize, so the box fills what is left inside the space2 inset and
    // pins ErrorView to its top-start corner.
    Box(
        modifier = Modifier
            .padding(WarpTheme.dimensions.space2)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        ErrorView(
            isError = true,
        )
    }
}
