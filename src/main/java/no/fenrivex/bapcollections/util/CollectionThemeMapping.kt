/*
 * Turns collection theme codes into UI theme models and Compose colors. One string table maps each
 * "first/second" color code to a ThemeType, and a reversed copy maps a ThemeType back to its code.
 * Unknown input falls back to GRAY_GRAY or "gray/gray". The two builders produce a ThemeUi
 * carrying the dark-mode flag. The two composables then read its type and flag to pick color
 * resources, so they must run inside a composition.
 */
package no.fenrivex.bapcollections.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import no.fenrivex.bapcollections.R
import no.fenrivex.bapcollections.repository.CollectionTheme
import no.fenrivex.suggestions.mapper.shared.toImageUi
import no.fenrivex.suggestions.model.suggestions.ThemeColors
import no.fenrivex.suggestions.model.suggestions.ThemeType
import no.fenrivex.suggestions.model.suggestions.ThemeType.*
import no.fenrivex.suggestions.model.suggestions.ThemeUi

/**
 * Each ThemeType appears exactly once as a value, which keeps the reversed map below one-to-one.
 */
private val themeTypeMap = mapOf(
    "red/red" to ThemeType.RED_RED,
    "yellow/red" to ThemeType.YELLOW_RED,
    "yellow/yellow" to ThemeType.YELLOW_YELLOW,
    "green/red" to ThemeType.GREEN_RED,
    "green/yellow" to ThemeType.GREEN_YELLOW,
    "green/green" to ThemeType.GREEN_GREEN,
    "aqua/aqua" to ThemeType.AQUA_AQUA,
    "blue/red" to ThemeType.BLUE_RED,
    "blue/yellow" to ThemeType.BLUE_YELLOW,
    "blue/green" to ThemeType.BLUE_GREEN,
    "blue/blue" to ThemeType.BLUE_BLUE,
    "gray/gray" to ThemeType.GRAY_GRAY,
)

/**
 * The lookup is an exact string match, so "Red/Red" or a null colors value yields GRAY_GRAY. The
 * background image is converted only when present.
 */
fun CollectionTheme.toCollectionTheme(isDarkMode: Boolean = false): ThemeUi {
    val themeType = themeTypeMap[colors] ?: ThemeType.GRAY_GRAY
    return ThemeUi(isDarkMode, themeType, backgroundImage?.toImageUi())
}

/**
 * Same lookup from a bare string, where null also yields GRAY_GRAY. No background image is passed
 * to ThemeUi.
 */
fun mapThemeType(
    themeType: String?,
    isDarkMode: Boolean,
): ThemeUi {
    val mappedThemeType = themeTypeMap[themeType] ?: ThemeType.GRAY_GRAY
    return ThemeUi(isDarkMode, themeType = mappedThemeType)
}

/**
 * Inverting loses no entry because the values are distinct, so themeTypeToString(BLUE_RED) gives
 * "blue/red".
 */
private val reverseThemeTypeMap = themeTypeMap.entries.associate { (k, v) -> v to k }

public fun themeTypeToString(themeType: ThemeType): String =
    reverseThemeTypeMap[themeType] ?: "gray/gray"

/**
 * Each branch is (light pair, dark pair), and each pair is (background, title). In every branch,
 * light puts a deep title on a pale background and dark does the reverse. For example, BLUE_RED in
 * dark mode gives background blue_850 and title red_200. The when must cover every ThemeType to
 * compile.
 */
@Composable
public fun collectionThemeMapping(theme: ThemeUi): ThemeColors {
    val (light, dark) = when (theme.themeType) {
        RED_RED -> (R.color.red_100 to R.color.red_800) to (R.color.red_900 to R.color.red_200)
        YELLOW_RED -> (R.color.yellow_100 to R.color.red_800) to (R.color.red_900 to R.color.yellow_200)
        YELLOW_YELLOW -> (R.color.yellow_100 to R.color.yellow_900) to (R.color.yellow_900 to R.color.yellow_200)
        GREEN_RED -> (R.color.red_100 to R.color.green_800) to (R.color.green_900 to R.color.red_200)
        GREEN_YELLOW -> (R.color.yellow_100 to R.color.green_800) to (R.color.green_900 to R.color.yellow_200)
        GREEN_GREEN -> (R.color.green_50 to R.color.green_800) to (R.color.green_900 to R.color.green_200)
        AQUA_AQUA -> (R.color.aqua_50 to R.color.aqua_900) to (R.color.aqua_900 to R.color.aqua_100)
        BLUE_RED -> (R.color.red_100 to R.color.blue_800) to (R.color.blue_850 to R.color.red_200)
        BLUE_YELLOW -> (R.color.yellow_100 to R.color.blue_800) to (R.color.blue_850 to R.color.yellow_200)
        BLUE_GREEN -> (R.color.green_50 to R.color.blue_800) to (R.color.blue_850 to R.color.green_200)
        BLUE_BLUE -> (R.color.blue_50 to R.color.blue_800) to (R.color.blue_850 to R.color.blue_100)
        GRAY_GRAY -> (R.color.gray_100 to R.color.gray_700) to (R.color.gray_850 to R.color.gray_50)
    }

    val (background, title) = if (theme.isDarkMode) {
        dark
    } else {
        light
    }

    val defaultBackgroundColor = colorResource(id = background)
    val defaultTitleColor = colorResource(id = title)
    return ThemeColors(defaultBackgroundColor, defaultTitleColor)
}

/**
 * Only the title color is resolved here; the background stays Color.Unspecified. Each map value is
 * (light title, dark title), so GREEN_YELLOW in dark mode gives green_200. A ThemeType missing
 * from the map throws IllegalStateException at runtime rather than failing compilation like the
 * when above.
 */
@Composable
public fun exploreCollectionThemeMapping(theme: ThemeUi): ThemeColors {
    val (light, dark) = mapOf(
        RED_RED to (
            R.color.red_700 to R.color.red_200
            ),
        YELLOW_RED to (
            R.color.yellow_700 to R.color.yellow_200
            ),
        YELLOW_YELLOW to (
            R.color.yellow_700 to R.color.yellow_200
            ),
        GREEN_RED to (
            R.color.green_700 to R.color.green_200
            ),
        GREEN_YELLOW to (
            R.color.green_700 to R.color.green_200
            ),
        GREEN_GREEN to (
            R.color.green_700 to R.color.green_200
            ),
        AQUA_AQUA to (
            R.color.aqua_700 to R.color.aqua_200
            ),
        BLUE_RED to (
            R.color.red_700 to R.color.red_200
            ),
        BLUE_YELLOW to (
            R.color.yellow_700 to R.color.yellow_200
            ),
        BLUE_GREEN to (
            R.color.blue_700 to R.color.blue_200
            ),
        BLUE_BLUE to (
            R.color.blue_700 to R.color.blue_200
            ),
        GRAY_GRAY to (
            R.color.gray_700 to R.color.gray_200
            ),
    )[theme.themeType] ?: error("Unhandled theme type: ${theme.themeType}")

    val title = if (theme.isDarkMode) {
        dark
    } else {
        light
    }

    return ThemeColors(Color.Unspecified, colorResource(id = title))
}
