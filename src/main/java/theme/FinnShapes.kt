/*
 * Holds five corner shapes, from none to large, as one comparable value.
 */
package theme

import androidx.compose.ui.graphics.Shape

public data class FinnShapes(
    val roundedCornerNone: Shape,
    val roundedCornerExtraSmall: Shape,
    val roundedCornerSmall: Shape,
    val roundedCornerMedium: Shape,
    val roundedCornerLarge: Shape,
)
