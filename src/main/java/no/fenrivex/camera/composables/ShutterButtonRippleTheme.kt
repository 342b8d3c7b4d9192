/*
 * Gives the shutter button a fixed ripple: a gray color resource plus constant alpha values,
 * ignoring any surrounding theme.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.fenrivex.camera.composables

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import no.fenrivex.dna.R

object ShutterButtonRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor() = colorResource(R.color.fabric_gray_900)

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(0.24f, 0.48f, 0.16f, 0.48f)
}
