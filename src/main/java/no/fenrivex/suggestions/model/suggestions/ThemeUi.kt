package no.fenrivex.suggestions.model.suggestions

import androidx.compose.ui.graphics.Color

/** A collection's colour pair ("background/title" hues), as the collection service names it. */
enum class ThemeType {
    RED_RED,
    YELLOW_RED,
    YELLOW_YELLOW,
    GREEN_RED,
    GREEN_YELLOW,
    GREEN_GREEN,
    AQUA_AQUA,
    BLUE_RED,
    BLUE_YELLOW,
    BLUE_GREEN,
    BLUE_BLUE,
    GRAY_GRAY,
}

/** A collection's theme: its colour pair in light or dark mode, and its background image. */
data class ThemeUi(
    val isDarkMode: Boolean,
    val themeType: ThemeType,
    val backgroundImage: ImageUi? = null,
)

data class ImageUi(
    val url: String?,
    val width: Int?,
    val height: Int?,
)

/** The colours a theme gives: the background and the text on it. */
data class ThemeColors(
    val backgroundColor: Color,
    val contentColor: Color,
)
