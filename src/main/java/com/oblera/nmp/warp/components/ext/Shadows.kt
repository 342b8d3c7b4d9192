package com.oblera.nmp.warp.components.ext

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import com.oblera.nmp.warp.theme.WarpTheme

/** The design system's small shadow under [shape]. */
@Composable
fun Modifier.shadowSmall(shape: Shape = WarpTheme.shapes.roundedMedium): Modifier =
    shadow(elevation = WarpTheme.dimensions.shadowSmall, shape = shape)

/** The design system's large shadow under [shape]. */
@Composable
fun Modifier.shadowLarge(shape: Shape = WarpTheme.shapes.roundedMedium): Modifier =
    shadow(elevation = WarpTheme.dimensions.shadowLarge, shape = shape)
