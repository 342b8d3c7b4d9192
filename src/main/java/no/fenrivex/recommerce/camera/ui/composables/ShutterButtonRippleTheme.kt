/*
 * Supplies the shutter button's ripple. Its colour comes from the current theme's default
 * background, with fixed opacities for each interaction state.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Ripple theme for the shutter button, using the theme's default background colour.
 */
internal object ShutterButtonRippleTheme : RippleTheme {
    /**
     * Read during composition, so the colour follows the active theme.
     */
    @Composable
    override fun defaultColor(): Color = WarpTheme.colors.background.default

    /**
     * Focus and hover use twice the pressed opacity, and dragging uses two thirds of it.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleAlpha(pressedAlpha = 0.24f, focusedAlpha = 0.48f, draggedAlpha = 0.16f, hoveredAlpha = 0.48f)
}
