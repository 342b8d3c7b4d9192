/*
 * Defines the theme's colour tokens. WarpColors groups background, text, icon, border, surface,
 * component and data-visualisation palettes, and each palette is a plain holder of Color values
 * that a brand and mode supply. A concrete theme implements WarpColors and the component
 * interfaces, and it can build or subclass the open palette classes. The button property is
 * computed from the icon palette on each read rather than stored. Three shared constants give
 * opaque white, opaque black and a translucent black.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.ui.graphics.Color

/**
 * The semantic colour set of one brand and mode. Screens read it through WarpTheme.colors.
 */
interface WarpColors {
    val background: WarpBackgroundColors
    val text: WarpTextColors
    val icon: WarpIconColors
    val border: WarpBorderColors
    val surface: WarpSurfaceColors
    val components: WarpComponentColors
    /**
     * Data-visualisation colours are nested one level deeper, in background, line and chart
     * holders.
     */
    val dataviz: WarpDatavizColors

    /** The buttons' colours by kind and emphasis, from the brand's tokens (the destructive buttons' from its negative ones). */
    val button: WarpButtonKindColors
        get() = WarpButtonKindColors(destructive = WarpButtonEmphasisColors(secondary = WarpButtonStateColors(default = icon.negative)))
}

/**
 * These three holders are plain classes without value equality, and WarpColors.button builds a new
 * set on every read. Two reads are therefore never equal as objects, so compare the inner Color
 * instead.
 */
class WarpButtonKindColors(val destructive: WarpButtonEmphasisColors)

class WarpButtonEmphasisColors(val secondary: WarpButtonStateColors)

class WarpButtonStateColors(val default: Color)

/**
 * The class is open, but its vals are not, so a subclass can add tokens but cannot override these.
 * Every token must be passed when the palette is constructed.
 */
open class WarpBackgroundColors(
    val default: Color,
    val subtle: Color,
    val hover: Color,
    val active: Color,
    val selected: Color,
    val inverted: Color,
    val disabled: Color,
    val disabledSubtle: Color,
    val primary: Color,
    val primaryHover: Color,
    val primaryActive: Color,
    val primarySubtle: Color,
    val primarySubtleHover: Color,
    val primarySubtleActive: Color,
    val secondary: Color,
    val infoSubtle: Color,
    val infoSubtleHover: Color,
    val infoSubtleActive: Color,
    val positive: Color,
    val positiveSubtle: Color,
    val positiveSubtleHover: Color,
    val warning: Color,
    val warningHover: Color,
    val warningActive: Color,
    val warningSubtle: Color,
    val warningSubtleHover: Color,
    val negative: Color,
    val negativeHover: Color,
    val negativeSubtle: Color,
)

/**
 * Inverted and static variants sit alongside the default tokens; positive and negative are the
 * only status colours for text.
 */
open class WarpTextColors(
    val default: Color,
    val subtle: Color,
    val placeholder: Color,
    val static: Color,
    val inverted: Color,
    val invertedSubtle: Color,
    val invertedStatic: Color,
    val link: Color,
    val disabled: Color,
    val positive: Color,
    val negative: Color,
)

/**
 * Icons have more state tokens than text, with hover variants only for subtle and inverted.
 */
open class WarpIconColors(
    val default: Color,
    val subtle: Color,
    val subtleHover: Color,
    val static: Color,
    val primary: Color,
    val secondary: Color,
    val active: Color,
    val selected: Color,
    val disabled: Color,
    val inverted: Color,
    val invertedHover: Color,
    val invertedStatic: Color,
    val info: Color,
    val positive: Color,
    val warning: Color,
    val negative: Color,
)

/**
 * Border tokens cover selection, focus and status colours. WarpTextField uses focus, default and
 * negative for its outline.
 */
open class WarpBorderColors(
    val default: Color,
    val active: Color,
    val selected: Color,
    val selectedActive: Color,
    val disabled: Color,
    val focus: Color,
    val primary: Color,
    val primarySubtle: Color,
    val secondary: Color,
    val infoSubtle: Color,
    val infoSubtleHover: Color,
    val infoSubtleActive: Color,
    val positive: Color,
    val positiveSubtle: Color,
    val positiveSubtleActive: Color,
    val warning: Color,
    val warningSubtle: Color,
    val negative: Color,
    val negativeSubtle: Color,
)

/**
 * Only elevated100 and elevated200 have hover and active variants; elevated300 and sunken are
 * single values.
 */
open class WarpSurfaceColors(
    val sunken: Color,
    val elevated100: Color,
    val elevated100Hover: Color,
    val elevated100Active: Color,
    val elevated200: Color,
    val elevated200Hover: Color,
    val elevated200Active: Color,
    val elevated300: Color,
)

/**
 * Unlike the palettes above, these data-visualisation classes are final and cannot be subclassed.
 */
class WarpDatavizColors(
    val background: WarpDatavizBackgroundColors,
    val line: WarpDatavizLineColors,
    val chart: WarpDatavizChartColors,
)

class WarpDatavizBackgroundColors(val primary: Color, val primarySubtle: Color)

class WarpDatavizLineColors(val primary: Color)

class WarpDatavizChartColors(val lineDefault: Color, val textDefault: Color)

/**
 * The component palettes are interfaces, so each brand supplies its own implementation of every
 * one of them.
 */
interface WarpComponentColors {
    val button: WarpButtonColors
    val badge: WarpBadgeColors
    val callout: WarpCalloutColors
    val pill: WarpPillColors
    val navBar: WarpNavBarColors
    val tooltip: WarpTooltipColors
    val `switch`: WarpSwitchColors
}

interface WarpButtonColors {
    /** Background and stripe colours of a button that shows its loading state. */
    val loading: Pair<Color, Color>
    /**
     * These are the primary button's background in its rest, hover and active states.
     */
    val primaryBackground: Color
    val primaryBackgroundHover: Color
    val primaryBackgroundActive: Color
}

interface WarpBadgeColors {
    val infoBackground: Color
    val positiveBackground: Color
    val warningBackground: Color
    val negativeBackground: Color
    val disabledBackground: Color
    val neutralBackground: Color
    val sponsoredBackground: Color
    val priceBackground: Color
}

interface WarpCalloutColors {
    val background: Color
    val border: Color
    val text: Color
}

interface WarpPillColors {
    val suggestionBackground: Color
    val suggestionBackgroundHover: Color
    val suggestionBackgroundActive: Color
}

interface WarpNavBarColors {
    val iconSelected: Color
    val borderSelected: Color
}

interface WarpTooltipColors {
    val backgroundStatic: Color
}

interface WarpSwitchColors {
    val trackBackground: Color
    val trackBackgroundHover: Color
}

/**
 * Colour literals are ARGB, so a leading FF alpha byte makes white and black fully opaque.
 */
val white = Color(0xFFFFFFFF)
val black = Color(0xFF000000)
/**
 * An alpha byte of B3 is 179 out of 255, about 70 per cent, which matches the name.
 */
val black70Alpha = Color(0xB3000000)
