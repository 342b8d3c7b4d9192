/*
 * Declares light, medium and regular font families from bundled font resources, and the
 * composition local that carries FinnTypography.
 */
package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import no.fenrivex.dna.R

internal val fontLight: FontFamily = FontFamily(
    Font(
        R.font.font_light,
    ),
)
internal val fontMedium: FontFamily = FontFamily(
    Font(
        R.font.font_medium,
    ),
)
internal val fontRegular: FontFamily = FontFamily(
    Font(
        R.font.font_regular,
    ),
)

/**
 * Reading it without a provider, such as FinnTheme, throws this error instead of returning a
 * fallback.
 */
val LocalTypography = staticCompositionLocalOf<FinnTypography> {
    error("Finn typography not provided. Make sure to use FinnTheme.")
}
