/*
 * Defines the brand's light palette as one WarpColors object built from internal singletons, one
 * for each colour group, plus an inline data visualisation set. Component colours reuse entries of
 * the other groups, so changing a shared value moves every use of it at once. Hover and active
 * variants mostly step one shade darker than their base, such as watermelon600, 700 and 800 for
 * primary.
 */
package com.oblera.nmp.warp.brands.tori

import com.oblera.nmp.warp.theme.WarpBackgroundColors
import com.oblera.nmp.warp.theme.WarpBadgeColors
import com.oblera.nmp.warp.theme.WarpBorderColors
import com.oblera.nmp.warp.theme.WarpButtonColors
import com.oblera.nmp.warp.theme.WarpCalloutColors
import com.oblera.nmp.warp.theme.WarpColors
import com.oblera.nmp.warp.theme.WarpComponentColors
import com.oblera.nmp.warp.theme.WarpDatavizBackgroundColors
import com.oblera.nmp.warp.theme.WarpDatavizChartColors
import com.oblera.nmp.warp.theme.WarpDatavizColors
import com.oblera.nmp.warp.theme.WarpDatavizLineColors
import com.oblera.nmp.warp.theme.WarpIconColors
import com.oblera.nmp.warp.theme.WarpNavBarColors
import com.oblera.nmp.warp.theme.WarpPillColors
import com.oblera.nmp.warp.theme.WarpSurfaceColors
import com.oblera.nmp.warp.theme.WarpSwitchColors
import com.oblera.nmp.warp.theme.WarpTextColors
import com.oblera.nmp.warp.theme.WarpTooltipColors
import com.oblera.nmp.warp.theme.black70Alpha
import com.oblera.nmp.warp.theme.white

/** The light Tori colours. */
object ToriColors : WarpColors {
    /**
     * Each group points at an internal object of this module rather than building a new one, so
     * every theme read returns the same instance.
     */
    override val background: WarpBackgroundColors = ToriBackgroundColors
    override val text: WarpTextColors = ToriTextColors
    override val icon: WarpIconColors = ToriIconColors
    override val border: WarpBorderColors = ToriBorderColors
    override val surface: WarpSurfaceColors = ToriSurfaceColors
    override val components: WarpComponentColors = ToriComponentColors
    /**
     * Built inline, unlike the other groups; line and background primary share blue600, with
     * blue100 as the subtle fill.
     */
    override val dataviz = WarpDatavizColors(
        background = WarpDatavizBackgroundColors(primary = blue600, primarySubtle = blue100),
        line = WarpDatavizLineColors(primary = blue600),
        chart = WarpDatavizChartColors(lineDefault = gray300, textDefault = gray600),
    )
}

/**
 * Primary actions use watermelon and secondary ones blue; each hover or active state is one shade
 * step away from its base colour.
 */
internal object ToriBackgroundColors : WarpBackgroundColors(
    default = white, subtle = gray100, hover = gray50, active = gray200, selected = blue50,
    inverted = gray800, disabled = gray300, disabledSubtle = gray200,
    primary = watermelon600, primaryHover = watermelon700, primaryActive = watermelon800,
    primarySubtle = watermelon50, primarySubtleHover = watermelon100, primarySubtleActive = watermelon200,
    secondary = blue600, infoSubtle = blue50, infoSubtleHover = blue100, infoSubtleActive = blue200,
    positive = green600, positiveSubtle = green50, positiveSubtleHover = green100,
    warning = yellow500, warningHover = yellow600, warningActive = yellow700,
    warningSubtle = yellow50, warningSubtleHover = yellow100,
    negative = red600, negativeHover = red700, negativeSubtle = red50,
)

/**
 * Static stays gray900 and invertedStatic white, the same values the dark text palette gives them.
 */
internal object ToriTextColors : WarpTextColors(
    default = gray900, subtle = gray600, placeholder = gray400, static = gray900,
    inverted = white, invertedSubtle = gray300, invertedStatic = white, link = blue600,
    disabled = gray400, positive = green700, negative = red600,
)

/**
 * Selected and secondary share blue600, while active is one step darker at blue700.
 */
internal object ToriIconColors : WarpIconColors(
    default = gray700, subtle = gray500, subtleHover = gray600, static = gray900,
    primary = watermelon600, secondary = blue600, active = blue700, selected = blue600,
    disabled = gray300, inverted = white, invertedHover = gray200, invertedStatic = white,
    info = blue600, positive = green600, warning = yellow600, negative = red600,
)

/**
 * Focus uses blue500, between the default gray border and the selected blue600.
 */
internal object ToriBorderColors : WarpBorderColors(
    default = gray300, active = gray400, selected = blue600, selectedActive = blue800,
    disabled = gray200, focus = blue500, primary = watermelon600, primarySubtle = watermelon200,
    secondary = blue600, infoSubtle = blue200, infoSubtleHover = blue300, infoSubtleActive = blue400,
    positive = green600, positiveSubtle = green200, positiveSubtleActive = green400,
    warning = yellow600, warningSubtle = yellow200, negative = red600, negativeSubtle = red200,
)

/**
 * All three elevation levels are white; only hover and active states darken, to gray50 and
 * gray100.
 */
internal object ToriSurfaceColors : WarpSurfaceColors(
    sunken = gray100, elevated100 = white, elevated100Hover = gray50, elevated100Active = gray100,
    elevated200 = white, elevated200Hover = gray50, elevated200Active = gray100, elevated300 = white,
)

/**
 * Component colours implement their interfaces with anonymous objects; entries taken from the
 * other groups follow any change made there.
 */
internal object ToriComponentColors : WarpComponentColors {
    // Button colours beyond the primary background are not set here.
    override val button = object : WarpButtonColors {
        // loading holds a Pair of two grays, gray200 first and gray100 second.
        override val loading = gray200 to gray100
        override val primaryBackground = watermelon600
        override val primaryBackgroundHover = watermelon700
        override val primaryBackgroundActive = watermelon800
    }
    // Badge backgrounds mostly use the 100 shade of their hue.
    override val badge = object : WarpBadgeColors {
        override val infoBackground = blue100
        override val positiveBackground = green100
        override val warningBackground = yellow100
        override val negativeBackground = red100
        // Reuses the background group's disabled colour, gray300, rather than its own value.
        override val disabledBackground = ToriBackgroundColors.disabled
        override val neutralBackground = gray200
        override val sponsoredBackground = blue200
        // The price badge uses black70Alpha, the only entry in this file taken from the theme
        // package other than white.
        override val priceBackground = black70Alpha
    }
    // The callout text reuses the default text colour, gray900.
    override val callout = object : WarpCalloutColors {
        override val background = blue100
        override val border = blue300
        override val text = ToriTextColors.default
    }
    // The suggestion pill steps gray100, 200 and 300 for rest, hover and active.
    override val pill = object : WarpPillColors {
        override val suggestionBackground = gray100
        override val suggestionBackgroundHover = gray200
        override val suggestionBackgroundActive = gray300
    }
    // The selected navigation item matches the primary icon and border colours, both
    // watermelon600.
    override val navBar = object : WarpNavBarColors {
        override val iconSelected = ToriIconColors.primary
        override val borderSelected = ToriBorderColors.primary
    }
    // Matches the inverted background, gray800.
    override val tooltip = object : WarpTooltipColors {
        override val backgroundStatic = gray800
    }
    // The track goes one step darker on hover, from gray300 to gray400.
    override val `switch` = object : WarpSwitchColors {
        override val trackBackground = gray300
        override val trackBackgroundHover = gray400
    }
}
