package no.fenrivex.recommerce.adinput.statistics.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Returns a [Dp] size that is adjusted according to font size ([LocalDensity.current] fontScale).
 */
@Composable
fun sizeWithFontAdjustment(size: Dp, maxSize: Dp): Dp {
    val fontScale = LocalDensity.current.fontScale
    // Scaled by fontScale, then held between size and maxSize: 20dp at scale 1.5 gives 30dp unless
    // maxSize is lower.
    return (fontScale * size.value).dp
        .coerceAtLeast(size)
        .coerceAtMost(maxSize)
}
