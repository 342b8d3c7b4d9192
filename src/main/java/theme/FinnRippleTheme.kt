/*
 * Supplies ripple color and alpha from the legacy FinnTheme palette through Material's default
 * ripple formulas, and callers are pointed to WarpRippleTheme instead.
 */
package theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
@Deprecated(
    message = "These are legacy Finniverse colors and should be avoided.",
    replaceWith = ReplaceWith("WarpRippleTheme(warpColors)")
)
object FinnRippleTheme : RippleTheme {

    /**
     * Comparing isLight with true means any value other than true is treated as a dark theme.
     */
    @Composable
    public override fun defaultColor(): Color =
        RippleTheme.defaultRippleColor(
            contentColor = FinnTheme.colors.controlHighlight,
            lightTheme = FinnTheme.colors.isLight == true
        )

    /**
     * Uses the same inputs as defaultColor, so ripple color and opacity stay consistent.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.defaultRippleAlpha(
            contentColor = FinnTheme.colors.controlHighlight,
            lightTheme = FinnTheme.colors.isLight == true
        )
}
