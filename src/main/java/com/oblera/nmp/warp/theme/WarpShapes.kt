/*
 * Declares the four shapes a brand supplies to WarpTheme.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.ui.graphics.Shape

interface WarpShapes {
    val roundedSmall: Shape
    val roundedMedium: Shape
    val roundedLarge: Shape
    val ellipse: Shape
}
