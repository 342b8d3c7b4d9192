/*
 * Shows GenericErrorLayout on a Surface with the theme's default background, in day and night
 * previews, with long placeholder text and a no-op click handler.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme

@PreviewsDay
@PreviewsNight
@Composable
private fun GenericErrorLayoutSurfacePreview() {
    Surface(
        color = WarpTheme.colors.background.default
    ) {
        GenericErrorLayout(
            title = "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
            message = "\nLorem ipsum dolor sit amet, consectetur adipiscing elit. Donec nec lorem vitae sem malesuada porta. Sed venenatis convallis dui, et dignissim justo ornare auctor.",
            buttonText = "Action Button",
            onClick = {}
        )
    }
}
