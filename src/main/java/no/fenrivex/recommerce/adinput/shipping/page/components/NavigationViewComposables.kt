/*
 * Previews NavigationView built from the shared previewData inside a space2-padded column.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

internal val navigationViewPreview = @Composable {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ctaButtonEnabled is false, so the preview shows the disabled call-to-action state.
        NavigationView(
            shippingPageData = previewData,
            ctaButtonEnabled = false,
        )
    }
}
