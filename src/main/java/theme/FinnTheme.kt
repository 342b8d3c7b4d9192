/*
 * Gives composables the current theme's colors, warp colors, typography, shapes and dimensions by
 * reading composition locals, so each getter returns whatever the nearest provider above the
 * caller supplied.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.oblera.nmp.warp.theme.WarpColors

object FinnTheme {
    val colors: FinnColors
        /**
         * Read-only composable getters may only read composition state, so adding remember or
         * other composition writes here would break that contract.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val warpColors: WarpColors
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpColors.current

    val typography: FinnTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    val shapes: FinnShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current

    val dimensions: FinnDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalDimensions.current
}
