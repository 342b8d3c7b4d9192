/*
 * Renders one broadcast message as a row: a warning icon, the message parsed from HTML, and a
 * close button that forwards taps to dismissAction. The row's look comes from a private composed
 * modifier that paints a subtle warning background, a thin outline and a thicker left stripe, all
 * clipped to a rounded shape. The item keeps no dismissed state of its own, so the caller must act
 * on dismissAction. A preview renders the composable with sample data.
 */
package no.fenrivex.broadcast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun BroadcastItemView(
    message: BroadcastMessage,
    dismissAction: () -> Unit,
) {
    // Modifier order matters: the outer padding spaces the card from its neighbours, the border
    // paints the full-width area inside it, and the inner padding insets the content from the
    // painted edge. Merged semantics let accessibility services announce the icon's description
    // and the text together.
    Row(
        modifier =
            Modifier
                .padding(horizontal = WarpDimensions.space1, vertical = WarpDimensions.space025)
                .broadcastBorder()
                .fillMaxWidth()
                .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space05,
                bottom = WarpTheme.dimensions.space05,
            )
                .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(
            icon =
                WarpIconResource(
                    WarpIconResources.warning.vector,
                    stringResource(id = R.string.important_announcement),
                ),
            size = WarpDimensions.adaptDpToFontScale(WarpTheme.dimensions.icon.default),
            tint = WarpTheme.colors.icon.warning,
        )
        WarpText(
            text = AnnotatedString.fromHtml(message.message ?: "", linkStyles = getTextLinkStyle(true)),
            modifier =
                Modifier
                    .weight(1f)
                    .padding(start = WarpTheme.dimensions.space2),
            style = WarpTextStyle.Body,
        )
        IconButton(onClick = dismissAction) {
            WarpIcon(
                icon =
                    WarpIconResource(
                        WarpIconResources.close.vector,
                        stringResource(id = no.fenrivex.dna.R.string.close),
                    ),
                tint = WarpTheme.colors.icon.secondary,
            )
        }
    }
}

private fun Modifier.broadcastBorder() =
    composed {
        val backgroundWarningSubtle = WarpTheme.colors.background.warningSubtle
        val borderWarning = WarpTheme.colors.border.warning
        val borderWarningSubtle = WarpTheme.colors.border.warningSubtle
        val shape = WarpTheme.shapes.roundedMedium
        val borderWidth3 = WarpDimensions.borderWidth3
        val borderWidth1 = WarpDimensions.borderWidth1
        // Converts the widths to pixels before drawing, since the draw calls take pixel values.
        val (borderWidth3Px, borderWidth1Px) =
            with(LocalDensity.current) {
                borderWidth3.toPx() to borderWidth1.toPx()
            }
        // Clipping trims the stripe and outline at the rounded corners. The outline stroke is
        // centred on the edge, so its outer half falls outside the clip.
        clip(shape)
            .drawBehind {
                // Draw background
                val outline = shape.createOutline(size, layoutDirection, this)
                drawOutline(outline, color = backgroundWarningSubtle)
                // Draw subtle border
                drawOutline(
                    outline = outline,
                    color = borderWarningSubtle,
                    style = Stroke(width = borderWidth1Px),
                )
                // Draw left border
                drawLine(
                    color = borderWarning,
                    start = Offset(borderWidth3Px / 2, 0f),
                    end = Offset(borderWidth3Px / 2, size.height),
                    strokeWidth = borderWidth3Px,
                )
            }
    }

@Preview
@Composable
private fun BroadcastItemPreview() {
    NMPTheme {
        // Shows the second sample message with a no-op dismiss action.
        BroadcastItemView(BroadcastTestData.broadcastMessages[1]) {}
    }
}
