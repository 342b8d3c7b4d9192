/*
 * Keeps the brand tokens in static composition locals and reads them back through the WarpTheme
 * object. The WarpTheme function maps the brand colours onto a Material 3 light colour scheme. It
 * then provides the five token sets, the ripple, the content colour and the body text style inside
 * that MaterialTheme, so Warp and Material components below read one matching set. Reading a token
 * outside any WarpTheme returns the local's default, which is a Tori token set.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import com.oblera.nmp.warp.brands.tori.ToriColors
import com.oblera.nmp.warp.brands.tori.ToriShapes
import com.oblera.nmp.warp.brands.tori.ToriTypography

/**
 * Static locals do not track their readers, so providing a new value recomposes everything under
 * the provider.
 */
internal val LocalWarpColors = staticCompositionLocalOf<WarpColors> { ToriColors }
internal val LocalWarpTypography = staticCompositionLocalOf<WarpTypography> { ToriTypography }
internal val LocalWarpShapes = staticCompositionLocalOf<WarpShapes> { ToriShapes(WarpDimensions) }
internal val LocalWarpResources = staticCompositionLocalOf { WarpResources }
internal val LocalWarpDimensions = staticCompositionLocalOf { WarpDimensions }

/**
 * The design system's tokens as the nearest WarpTheme provides them. Outside any WarpTheme they
 * are the light Tori tokens.
 */
object WarpTheme {
    /**
     * Each getter returns the value from the nearest enclosing provider, or the local's default
     * when there is none.
     */
    val colors: WarpColors
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpColors.current

    val typography: WarpTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpTypography.current

    val shapes: WarpShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpShapes.current

    val dimensions: WarpDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpDimensions.current

    val resources: WarpResources
        @Composable
        @ReadOnlyComposable
        get() = LocalWarpResources.current
}

/**
 * Provides a brand's tokens to [content]. Material 3 components inside get a colour scheme, text
 * style, content colour and ripple taken from the same tokens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WarpTheme(
    warpColors: WarpColors,
    typography: WarpTypography,
    shapes: WarpShapes,
    resources: WarpResources,
    dimensions: WarpDimensions,
    rippleConfiguration: RippleConfiguration?,
    content: @Composable () -> Unit,
) {
    // Only a light scheme is built; Material colour roles with no Warp mapping keep the defaults
    // of lightColorScheme.
    val colorScheme = lightColorScheme(
        primary = warpColors.background.primary,
        onPrimary = warpColors.text.inverted,
        secondary = warpColors.background.secondary,
        onSecondary = warpColors.text.inverted,
        background = warpColors.background.default,
        onBackground = warpColors.text.default,
        surface = warpColors.background.default,
        onSurface = warpColors.text.default,
        surfaceVariant = warpColors.background.subtle,
        onSurfaceVariant = warpColors.text.subtle,
        surfaceContainer = warpColors.surface.elevated100,
        surfaceContainerHigh = warpColors.surface.elevated200,
        outline = warpColors.border.default,
        error = warpColors.background.negative,
        onError = warpColors.text.inverted,
    )
    // The Warp providers sit inside MaterialTheme, so their text style takes precedence over the
    // one MaterialTheme provides.
    MaterialTheme(colorScheme = colorScheme) {
        // A null rippleConfiguration turns off Material ripples for the whole subtree.
        CompositionLocalProvider(
            LocalWarpColors provides warpColors,
            LocalWarpTypography provides typography,
            LocalWarpShapes provides shapes,
            LocalWarpResources provides resources,
            LocalWarpDimensions provides dimensions,
            LocalRippleConfiguration provides rippleConfiguration,
            LocalContentColor provides warpColors.text.default,
            LocalTextStyle provides typography.body,
            content = content,
        )
    }
}
