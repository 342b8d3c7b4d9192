/*
 * Wraps Compose content in WarpTheme with Tori colors, typography and shapes, using dark or light
 * colors from an optional override or the system setting.
 */
package com.oblera.nmp.warp.brands.tori

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun ToriWarpTheme(
    content: @Composable () -> Unit,
    forceDarkMode: Boolean? = null,
) {
    // A non-null forceDarkMode always wins; only null consults the system, so false gives
    // ToriColors even on a dark device.
    val warpColors = when (forceDarkMode) {
        true -> ToriDarkColors
        false -> ToriColors
        else -> if (isSystemInDarkTheme()) ToriDarkColors else ToriColors
    }
    // One dimensions value feeds both the shapes and the theme so they agree.
    val warpDimensions = WarpDimensions
    // Ripples take the chosen palette's primary background color at half alpha in every state.
    WarpTheme(
        warpColors = warpColors,
        typography = ToriTypography,
        shapes = ToriShapes(
            dimension = warpDimensions
        ),
        resources = WarpResources,
        dimensions = warpDimensions,
        rippleConfiguration = RippleConfiguration(
            color = warpColors.background.primary,
            rippleAlpha = RippleAlpha(
                pressedAlpha = 0.5f,
                draggedAlpha = 0.5f,
                focusedAlpha = 0.5f,
                hoveredAlpha = 0.5f,
            )
        ),
        content = content
    )
}
