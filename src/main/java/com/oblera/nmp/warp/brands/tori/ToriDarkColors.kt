/*
 * Defines the brand's dark palette in the same shape as the light one: one WarpColors object whose
 * groups point at internal singletons and an inline data visualisation set. Shades run the other
 * way here, with hover and active states stepping lighter, so primary goes watermelon500, 400 and
 * 300. Surfaces get darker backgrounds, starting at black for sunken.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpBackgroundColors
import com.oblera.nmp.warp.theme.WarpBorderColors
import com.oblera.nmp.warp.theme.WarpColors
import com.oblera.nmp.warp.theme.WarpComponentColors
import com.oblera.nmp.warp.theme.WarpDatavizBackgroundColors
import com.oblera.nmp.warp.theme.WarpDatavizChartColors
import com.oblera.nmp.warp.theme.WarpDatavizColors
import com.oblera.nmp.warp.theme.WarpDatavizLineColors
import com.oblera.nmp.warp.theme.WarpIconColors
import com.oblera.nmp.warp.theme.WarpSurfaceColors
import com.oblera.nmp.warp.theme.WarpTextColors
import com.oblera.nmp.warp.theme.black
import com.oblera.nmp.warp.theme.white

/** The dark Tori colours. */
object ToriDarkColors : WarpColors {
    /**
     * Like the light palette, each group returns the same internal instance on every read.
     */
    override val background: WarpBackgroundColors = ToriDarkBackgroundColors
    override val text: WarpTextColors = ToriDarkTextColors
    override val icon: WarpIconColors = ToriDarkIconColors
    override val border: WarpBorderColors = ToriDarkBorderColors
    override val surface: WarpSurfaceColors = ToriDarkSurfaceColors
    /**
     * The components come from ToriComponentDarkColors, which is declared apart from the groups
     * listed in this file.
     */
    override val components: WarpComponentColors = ToriComponentDarkColors
    /**
     * Primary here is blue400 on a blue900 subtle fill, the reverse of the light palette's blue600
     * on blue100.
     */
    override val dataviz = WarpDatavizColors(
        background = WarpDatavizBackgroundColors(primary = blue400, primarySubtle = blue900),
        line = WarpDatavizLineColors(primary = blue400),
        chart = WarpDatavizChartColors(lineDefault = gray600, textDefault = gray300),
    )
}

/**
 * Subtle fills take the 900 shade, and their hover and active states step lighter, to 800 and 700.
 */
internal object ToriDarkBackgroundColors : WarpBackgroundColors(
    default = gray900, subtle = gray800, hover = gray800, active = gray700, selected = blue900,
    inverted = gray100, disabled = gray700, disabledSubtle = gray800,
    primary = watermelon500, primaryHover = watermelon400, primaryActive = watermelon300,
    primarySubtle = watermelon900, primarySubtleHover = watermelon800, primarySubtleActive = watermelon700,
    secondary = blue500, infoSubtle = blue900, infoSubtleHover = blue800, infoSubtleActive = blue700,
    positive = green500, positiveSubtle = green900, positiveSubtleHover = green800,
    warning = yellow400, warningHover = yellow300, warningActive = yellow200,
    warningSubtle = yellow900, warningSubtleHover = yellow800,
    negative = red500, negativeHover = red400, negativeSubtle = red900,
)

/**
 * Static is still gray900 and invertedStatic white, the same as in the light palette, so static
 * text does not change colour between the two themes.
 */
internal object ToriDarkTextColors : WarpTextColors(
    default = gray50, subtle = gray300, placeholder = gray500, static = gray900,
    inverted = gray900, invertedSubtle = gray600, invertedStatic = white, link = blue400,
    disabled = gray500, positive = green400, negative = red400,
)

/**
 * Active is one step lighter than selected here, blue300 against blue400, the reverse of the light
 * palette.
 */
internal object ToriDarkIconColors : WarpIconColors(
    default = gray200, subtle = gray400, subtleHover = gray300, static = gray900,
    primary = watermelon400, secondary = blue400, active = blue300, selected = blue400,
    disabled = gray600, inverted = gray900, invertedHover = gray700, invertedStatic = white,
    info = blue400, positive = green400, warning = yellow400, negative = red400,
)

/**
 * Focus and selected both use blue400 in this palette.
 */
internal object ToriDarkBorderColors : WarpBorderColors(
    default = gray600, active = gray500, selected = blue400, selectedActive = blue300,
    disabled = gray700, focus = blue400, primary = watermelon500, primarySubtle = watermelon800,
    secondary = blue400, infoSubtle = blue700, infoSubtleHover = blue600, infoSubtleActive = blue500,
    positive = green500, positiveSubtle = green700, positiveSubtleActive = green500,
    warning = yellow500, warningSubtle = yellow700, negative = red500, negativeSubtle = red700,
)

/**
 * Sunken goes below the gray900 default background to black, while the elevated levels rise
 * through lighter grays.
 */
internal object ToriDarkSurfaceColors : WarpSurfaceColors(
    sunken = black, elevated100 = gray800, elevated100Hover = gray700, elevated100Active = gray600,
    elevated200 = gray800, elevated200Hover = gray700, elevated200Active = gray600, elevated300 = gray700,
)
