/*
 * Bundles a theme's text styles into one value. Each style is a Compose TextStyle built from a
 * TypographyDimens size and line height and a font value, with its color read from the FinnColors
 * passed in. Pairs such as body and bodyStrong share size and line height and differ only in font,
 * using fontMedium for the strong one.
 */
package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Each default style reads colors when the instance is built, so constructing with another
 * FinnColors recolors every style not passed explicitly. detail and detailStrong take
 * textSecondary, and the rest take textPrimary. Because copy() reuses the current property values
 * as its defaults, copy(colors = other) changes only the colors field and leaves every TextStyle
 * with its old color, so recoloring needs the constructor. titleToolbar alone has a fixed 20.sp
 * size, yet it borrows title3's line height.
 */
data class FinnTypography(
    val colors: FinnColors,

    public val title1: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_1_XSAIIZE,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_1_XSAIIZE,
    ),

    public val title2: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_2_XSAIIZE,
        fontFamily = fontLight,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_2_XSAIIZE
    ),

    public val title2Strong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_2_XSAIIZE,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_2_XSAIIZE
    ),

    public val title3: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_3_XSAIIZE,
        fontFamily = fontLight,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_3_XSAIIZE
    ),

    public val title3Strong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_3_XSAIIZE,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_3_XSAIIZE
    ),

    public val titleToolbar: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 20.sp,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_3_XSAIIZE
    ),

    public val body: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_BODY_XSAIIZE,
        fontFamily = fontLight,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_BODY_XSAIIZE
    ),

    public val bodyStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_BODY_XSAIIZE,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_BODY_XSAIIZE
    ),

    public val caption: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_CAPTION_XSAIIZE,
        fontFamily = fontLight,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_CAPTION_XSAIIZE
    ),

    public val captionStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_CAPTION_XSAIIZE,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_CAPTION_XSAIIZE
    ),

    public val detail: TextStyle = TextStyle(
        color = colors.textSecondary,
        fontSize = TypographyDimens.TEXT_SIZE_DETAIL_XSAIIZE,
        fontFamily = fontRegular,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_DETAIL_XSAIIZE
    ),

    public val detailStrong: TextStyle = TextStyle(
        color = colors.textSecondary,
        fontSize = TypographyDimens.TEXT_SIZE_DETAIL_XSAIIZE,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_DETAIL_XSAIIZE
    )
)
