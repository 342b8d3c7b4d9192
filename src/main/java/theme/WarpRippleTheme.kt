/*
 * Gives ripples a color and alpha derived from the Warp secondary background color.
 */
@file:Suppress("DEPRECATION_ERROR")

package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import com.oblera.nmp.warp.theme.WarpColors

@Immutable
class WarpRippleTheme(private val warpColors: WarpColors) : RippleTheme {

    /**
     * Both methods pass the same secondary background as the content color. They treat the theme
     * as light whenever isSystemInDarkTheme is false, so the ripple tint follows that check.
     */
    @Composable
    override fun defaultColor() =
        RippleTheme.defaultRippleColor(
            contentColor = warpColors.background.secondary,
            lightTheme = !isSystemInDarkTheme(),
        )

    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.defaultRippleAlpha(
            contentColor = warpColors.background.secondary,
            lightTheme = !isSystemInDarkTheme(),
        )
}
