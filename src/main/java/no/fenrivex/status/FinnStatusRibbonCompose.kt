/*
 * Draws the status ribbon in Compose as single-line text on a coloured shape, with the colour
 * taken from the ribbon's style. One overload builds a Ribbon from plain text and derives its
 * style from that same text. The corner variant rounds only the bottom-end corner.
 */
package no.fenrivex.status

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import theme.FinnTheme

@Composable
fun FinnStatusRibbon(
    modifier: Modifier = Modifier,
    disposedText: String
) {
    FinnStatusRibbon(
        ribbon = Ribbon(
            ribbonText = disposedText,
            ribbonStyle = RibbonStyle.fromString(disposedText)
        ),
        modifier
    )
}

@Composable
fun FinnStatusRibbon(
    ribbon: Ribbon,
    modifier: Modifier = Modifier,
    shape : Shape = RoundedCornerShape(FinnTheme.dimensions.ribbonCornerRadius)
) {
    // Modifier order matters here. The background is applied before the padding, so the coloured
    // shape spans the padded area around the text and not just the glyphs.
    Text(
        text = ribbon.ribbonText,
        modifier = modifier
            .wrapContentSize()
            .background(color = colorResource(id = ribbon.ribbonStyle.colorRes), shape = shape)
            .padding(horizontal = FinnTheme.dimensions.paddingSmall, vertical = FinnTheme.dimensions.paddingXSmall),
        color = FinnTheme.warpColors.text.default,
        maxLines = 1,
        style = FinnTheme.typography.detail
    )
}

@Composable
fun FinnStatusCornerRibbon(modifier: Modifier = Modifier, ribbon: Ribbon) {
    return FinnStatusRibbon(
        ribbon = ribbon,
        modifier = modifier,
        shape = RoundedCornerShape(bottomEnd = FinnTheme.dimensions.cornerRibbonCornerRadius)
    )
}
