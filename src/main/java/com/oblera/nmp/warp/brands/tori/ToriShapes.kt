/*
 * Maps the theme's border radii onto the Tori shape set, so rounded shapes get larger as the token
 * number goes up. The ellipse shape does not depend on [dimension].
 */
package com.oblera.nmp.warp.brands.tori

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpShapes

/** The Tori shapes, with corner radii taken from [dimension]. */
class ToriShapes(dimension: WarpDimensions) : WarpShapes {
    override val roundedSmall: Shape = RoundedCornerShape(dimension.borderRadius2)
    override val roundedMedium: Shape = RoundedCornerShape(dimension.borderRadius3)
    override val roundedLarge: Shape = RoundedCornerShape(dimension.borderRadius4)
    /**
     * CircleShape rounds every corner by half the shorter side, so a square becomes a circle and a
     * wide box becomes a pill.
     */
    override val ellipse: Shape = CircleShape
}
