/*
 * Measures text off screen with a text measurer and caches the height. It is measured again only
 * when the text, style, spacing, screen width or density changes.
 */
package com.oblera.nmp.growth.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The height [text] takes in [style] when laid out across the screen's width, plus [lineHeight] of
 * space below it.
 */
@Composable
fun rememberTextHeight(text: String, style: TextStyle, lineHeight: Dp): Dp {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    return remember(text, style, lineHeight, screenWidth, density) {
        // The limit is the whole screen's width, not the composable's own, so padding is not
        // subtracted. For example, 360dp at density 3 gives 1080px.
        val maxWidth = with(density) { screenWidth.roundToPx() }.coerceAtLeast(0)
        val layout = textMeasurer.measure(text, style, constraints = Constraints(maxWidth = maxWidth))
        // The height is converted back to dp before the spacing is added. For example, 120px at
        // density 3 is 40dp, plus 8dp gives 48dp.
        with(density) { layout.size.height.toDp() } + lineHeight
    }
}
