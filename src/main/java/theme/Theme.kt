/*
 * Builds the app's Compose theme from Warp colors and makes it available to the content. The Warp
 * colors are read once outside NMPTheme and again inside its content, so when that content runs,
 * the value seen there wins. From that one WarpColors value it derives the Material colors, text
 * selection colors, outlined text field colors, ripple theme and typography. It then provides them
 * all around the content inside MaterialTheme.
 */
@file:Suppress("DEPRECATION_ERROR")

package theme

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpColors
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun FinnTheme(
    dimensions: FinnDimensions = FinnTheme.dimensions,
    shapes: FinnShapes = FinnTheme.shapes,
    content: @Composable () -> Unit,
) {
    var rawWarpColors: WarpColors = WarpTheme.colors
    // Only the assignment runs inside NMPTheme; the content is composed under MaterialTheme below,
    // not inside NMPTheme.
    NMPTheme {
        rawWarpColors = WarpTheme.colors
    }
    val warpColors = getWarpColors(rawWarpColors)
    val colors: Colors = createMaterialWarpColors(rawWarpColors)
    val textSelectionColors: TextSelectionColors = getWarpTextSelectionColors(rawWarpColors, colors)
    val outlinedTextFieldColors = getWarpOutlinedTextFieldColors(rawWarpColors)

    val rippleTheme = WarpRippleTheme(warpColors = rawWarpColors)
    val typography = FinnTypography(warpColors)
    MaterialTheme(colors = colors) {
        CompositionLocalProvider(
            LocalRippleTheme provides rippleTheme,
            LocalDimensions provides dimensions,
            LocalShapes provides shapes,
            LocalTypography provides typography,
            LocalColors provides warpColors,
            LocalWarpColors provides rawWarpColors,
            LocalTextSelectionColors provides textSelectionColors,
            LocalOutlinedTextFieldColors provides outlinedTextFieldColors,
            content = content,
        )
    }
}
