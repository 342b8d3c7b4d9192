/*
 * Declares composition locals for shapes and dimensions, each with a default value. Because they
 * are static, providing a new value recomposes the whole subtree below the provider.
 */
package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * The shapes and dimensions FinnTheme starts from when its caller passes none.
 */
val LocalShapes = staticCompositionLocalOf {
    // Corner radii go 0, 2, 4, 8 and 16 dp, from none to large.
    FinnShapes(
        roundedCornerNone = RectangleShape,
        roundedCornerExtraSmall = RoundedCornerShape(2.dp),
        roundedCornerSmall = RoundedCornerShape(4.dp),
        roundedCornerMedium = RoundedCornerShape(8.dp),
        roundedCornerLarge = RoundedCornerShape(16.dp),
    )
}

val LocalDimensions = staticCompositionLocalOf { FinnDimensions() }
