package com.oblera.nmp.warp.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min

/**
 * Spacing, radius, border, shadow and size tokens. The space scale is named after multiples of
 * 8 dp (space05 = 4 dp, space2 = 16 dp).
 */
object WarpDimensions {
    val space0 = 0.dp
    val space025 = 2.dp
    val space05 = 4.dp
    val space1 = 8.dp
    val space15 = 12.dp
    val space2 = 16.dp
    val space25 = 20.dp
    val space3 = 24.dp
    val space4 = 32.dp
    val space5 = 40.dp
    val space6 = 48.dp
    val space7 = 56.dp
    val space8 = 64.dp
    val space10 = 80.dp
    val space12 = 96.dp
    val space14 = 112.dp
    val space16 = 128.dp
    val space20 = 160.dp

    val borderRadius1 = 2.dp
    val borderRadius2 = 4.dp
    val borderRadius3 = 8.dp
    val borderRadius4 = 16.dp

    val borderWidth1 = 1.dp
    val borderWidth2 = 2.dp
    val borderWidth3 = 4.dp

    val shadowSmall = 2.dp
    val shadowMedium = 4.dp
    val shadowLarge = 8.dp

    val illustration = 120.dp
    val minimumTouchSize = 48.dp

    val icon = WarpIconDimensions
    val components = WarpComponentDimensions

    /**
     * Scales [dp] by the user's font scale, so a box around text grows with the text. A given
     * [maxDp] caps the result.
     */
    @Composable
    @ReadOnlyComposable
    fun adaptDpToFontScale(dp: Dp, maxDp: Dp? = null): Dp {
        val scaled = dp * LocalDensity.current.fontScale
        return if (maxDp == null) scaled else min(scaled, maxDp)
    }
}

object WarpIconDimensions {
    val smaller = 12.dp
    val small = 16.dp
    val medium = 20.dp
    val default = 24.dp
    val large = 32.dp
    val xlarge = 40.dp
}

object WarpComponentDimensions {
    val topAppBarHeight = 56.dp
    val buttonHeight = 48.dp
    val smallButtonHeight = 32.dp
}

/** Same as [WarpDimensions.adaptDpToFontScale] for a token read from the theme. */
@Composable
@ReadOnlyComposable
fun Dp.adaptDpToFontScale(maxDp: Dp? = null): Dp = WarpDimensions.adaptDpToFontScale(this, maxDp)
