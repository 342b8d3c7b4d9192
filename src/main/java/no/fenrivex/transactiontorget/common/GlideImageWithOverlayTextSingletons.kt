/*
 * Lays out three cases of GlideImageWithOverlayText in one column, each under a bold label: an
 * overlay count, no overlay, and an image given as a string instead of a resource id. The lambda
 * lives in an object, so it is created once and reused on each read.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

internal object GlideImageWithOverlayTextSingletons {
    /**
     * Padding comes before background, so the elevated surface color fills only the area inside
     * the space2 margin; children are spaced by space2 and aligned to the start.
     */
    val overlayTextLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(WarpTheme.dimensions.space2)
                .background(WarpTheme.colors.surface.elevated100),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                text = "State: Multiple Items (3)",
                style = WarpTextStyle.BodyStrong,
            )
            // The overlay text "3" matches the count in the label above, and the same drawable is
            // passed as both image and error image.
            GlideImageWithOverlayText(
                modifier = Modifier.size(WarpTheme.dimensions.space10),
                image = R.drawable.ic_no_image_background,
                contentDescription = "Ad image",
                overlayText = "3",
                errorImage = R.drawable.ic_no_image_background,
            )

            WarpText(
                text = "State: Single Item (No Overlay)",
                style = WarpTextStyle.BodyStrong,
            )
            // A null overlayText is the case that the label above calls single item with no
            // overlay.
            GlideImageWithOverlayText(
                modifier = Modifier.size(WarpTheme.dimensions.space10),
                image = R.drawable.ic_no_image_background,
                contentDescription = "Ad image",
                overlayText = null,
                errorImage = R.drawable.ic_no_image_background,
            )

            WarpText(
                text = "State: Image Error",
                style = WarpTextStyle.BodyStrong,
            )
            // The image is the plain string "invalid_url", the case labelled as an image error;
            // this call also passes a placeholder painter and a ColorPainter fallback in the
            // elevated200 surface color, while keeping an overlay of "5".
            GlideImageWithOverlayText(
                modifier = Modifier.size(WarpTheme.dimensions.space10),
                image = "invalid_url",
                contentDescription = "Ad image",
                placeholder = painterResource(R.drawable.ic_no_image_background),
                errorImage = R.drawable.ic_no_image_background,
                fallback = ColorPainter(WarpTheme.colors.surface.elevated200),
                overlayText = "5",
            )
        }
    }
}
