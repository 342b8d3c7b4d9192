/*
 * Shows a clickable pill-shaped chip whose label is caller-styled text, built on a Material 3
 * InputChip with the Warp ellipse shape and default border colour; a preview renders a sample
 * inside the Warp theme.
 */
package no.fenrivex.recommerce.price.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.material3.InputChip
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Border thickness shared by every pill.
 */
private val borderWidth = 1.dp

@Composable
fun PredictionPill(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    onClick: () -> Unit,
) {
    // Selected is fixed to false, so the chip never shows a selected state and only forwards
    // clicks.
    InputChip(
        selected = false,
        onClick = onClick,
        label = { WarpText(text = text) },
        shape = WarpTheme.shapes.ellipse,
        border = BorderStroke(borderWidth, WarpTheme.colors.border.default),
        modifier = modifier
    )
}

@Composable
@Preview
private fun PredictionPillPreview() {
    NMPTheme {
        // The label mixes caption and captionStrong font families, showing how callers style a
        // prefix and an amount.
        val string = buildAnnotatedString {
            withStyle(SpanStyle(fontFamily = WarpTheme.typography.caption.fontFamily)) {
                append("Lav: ")
            }
            withStyle(SpanStyle(fontFamily = WarpTheme.typography.captionStrong.fontFamily)) {
                append("0 kr")
            }
        }
        // A background lets the pill's outline stand out in the preview.
        val modifier = Modifier.background(WarpTheme.colors.background.default)
        PredictionPill(modifier, string) {}
    }
}
