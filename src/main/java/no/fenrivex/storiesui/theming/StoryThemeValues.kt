/*
 * Supplies the story screen's theme values. StoryTheme reads dimensions, typography and colours
 * from three composition locals, so story composables see whatever an enclosing provider set.
 * StoryDimensions carries fixed dp defaults. StoryTypography and StoryColours take every value
 * from whoever constructs them, and add screen-specific aliases over those values.
 */
package no.fenrivex.storiesui.theming

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The story screen's dimensions, typography and colours, as StoryTheme provides them. */
object StoryTheme {
    /**
     * These getters only read a composition local, which is why they are marked read-only
     * composable; they can still be called only during composition.
     */
    val dimensions: StoryDimensions
        @Composable @ReadOnlyComposable get() = LocalDimensions.current

    val typography: StoryTypography
        @Composable @ReadOnlyComposable get() = LocalTypography.current

    val colors: StoryColours
        @Composable @ReadOnlyComposable get() = LocalColors.current
}

/**
 * Every field has a default, so StoryDimensions() yields the full set of spacing and sizes.
 */
data class StoryDimensions(
    val paddingMicro: Dp = 2.dp,
    val paddingXSmall: Dp = 4.dp,
    val paddingSmall: Dp = 8.dp,
    val paddingMedium: Dp = 16.dp,
    val paddingLarge: Dp = 24.dp,
    val indicatorHeight: Dp = 2.dp,
    val cornerRadiusRegular: Dp = 8.dp,
    val peekingStoryBottomMargin: Dp = 88.dp,
    val storyOverviewItemWidth: Dp = 80.dp,
    val storyIconSize: Dp = 32.dp,
    val buttonHeight: Dp = 48.dp,
)

/** getStoryTypography's styles; the story screen reads them under the names below. */
data class StoryTypography(
    val caption: TextStyle,
    val title3: TextStyle,
    val headlineSemiBold: TextStyle,
    val headlineBold: TextStyle,
    val headlineSemiBoldWhite: TextStyle,
    val bodyRegular: TextStyle,
    val detailSemiBold: TextStyle,
) {
    /**
     * The aliases hold no values of their own: changing headlineSemiBoldWhite also changes every
     * story title.
     */
    val storyTitle: TextStyle get() = headlineSemiBoldWhite
    val storyItemSubtitle: TextStyle get() = bodyRegular
    val noImagePlaceholder: TextStyle get() = headlineBold
}

/** getStoryColours' colours; the story screen reads them under the names below. */
data class StoryColours(
    val white: Color,
    val priceIcon: Color,
    val adCounterText: Color,
    val transparentAdCounterBorder: Color,
    val adCounterIcon: Color,
    val progressBarGray: Color,
    val progressBarWhite: Color,
    val brand: Color,
) {
    /**
     * storyText follows white, and the no-image background follows the progress bar's grey.
     */
    val storyText: Color get() = white
    val noImageBackground: Color get() = progressBarGray
}
