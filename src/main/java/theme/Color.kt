/*
 * Adapts a WarpColors palette into the legacy FinnColors set, a Material Colors instance, text
 * selection colors and outlined text field colors, and declares the composition locals that carry
 * FinnColors and WarpColors down the tree. Each builder only reads tokens from the WarpColors it
 * is given and shares no state, while the light or dark flag comes from the system setting rather
 * than the palette. The builders are composable because they call isSystemInDarkTheme or other
 * composable helpers, so they can only run during composition.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Colors
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

import com.oblera.nmp.warp.theme.WarpColors

/**
 * Reading this local with no provider above it runs this factory and throws; being static, a new
 * provided value recomposes the whole subtree under the provider, not just the readers.
 */
val LocalColors = staticCompositionLocalOf<FinnColors> {
    throw IllegalStateException("Finn colors not provided. Make sure to use FinnTheme.")
}

/**
 * Same fail-fast contract as LocalColors, applied to the WarpColors palette.
 */
val LocalWarpColors = staticCompositionLocalOf<WarpColors> {
    throw IllegalStateException("Warp colors not provided. Make sure to use WarpTheme.")
}

/**
 * Points each legacy slot at one Warp token, and many slots share a token, e.g. overlay,
 * inputBackground, cardBackground and bgPrimary all resolve to background.default, so changing
 * that token moves all four. isLight is true only when the system is not in dark theme, whichever
 * palette is passed.
 */
@Composable
public fun getWarpColors(warpColors: WarpColors): FinnColors =
    FinnColors(
        overlay = warpColors.background.default,
        elevation = warpColors.surface.elevated200,
        sectionBackground = warpColors.background.subtle,
        inputBackground = warpColors.background.default,
        infoBackground = warpColors.background.infoSubtle,
        successBackground = warpColors.background.positiveSubtle,
        warningBackground = warpColors.background.warningSubtle,
        errorBackground = warpColors.background.negativeSubtle,
        highlightedInfoBackground = warpColors.components.callout.background,
        transparentBackground = warpColors.background.subtle,
        backgroundTransparent = warpColors.background.subtle,
        warningIntenseBackground = warpColors.background.secondary,
        errorIntenseBackground = warpColors.background.negative,
        selectedOptionItemBackground = warpColors.background.primary,
        cardBackground = warpColors.background.default,
        controlDisabled = warpColors.background.disabled,
        highlightedErrorBackground = warpColors.background.negative,
        highlightedButtonBackground = warpColors.background.negative,
        selectableChipBackground = warpColors.components.pill.suggestionBackground,
        buttonDestructive = warpColors.background.primaryActive,
        textPrimary = warpColors.text.default,
        textSecondary = warpColors.text.subtle,
        textOnDark = warpColors.text.invertedStatic,
        textDisabled = warpColors.text.disabled,
        textTransparent = warpColors.text.static,
        textLighter = warpColors.text.placeholder,
        textLink = warpColors.text.link,
        textError = warpColors.text.negative,
        textNegative = warpColors.text.default,
        iconDefault = warpColors.icon.default,
        iconSubtle = warpColors.icon.subtle,
        iconSecondary = warpColors.icon.subtle,
        bgPrimary = warpColors.background.default,
        iconDisabled = warpColors.icon.disabled,
        iconTransparent = warpColors.icon.invertedStatic,
        iconOnDarkBackground = warpColors.icon.static,
        iconError = warpColors.icon.negative,
        iconMuted = warpColors.icon.secondary,
        iconNegative = warpColors.icon.default,
        buttonPrimary = warpColors.background.primary,
        buttonSecondary = warpColors.background.secondary,
        borderDefault = warpColors.border.default,
        borderSubtle = warpColors.icon.subtle,
        borderSuccess = warpColors.border.positiveSubtle,
        progressIndicatorRed = warpColors.background.negative,
        borderWarning = warpColors.border.warningSubtle,
        progressIndicatorYellow = warpColors.background.warning,
        borderError = warpColors.border.negativeSubtle,
        progressIndicatorGreen = warpColors.background.positive,
        warningDarkBorder = warpColors.components.callout.background,
        cardBorder = warpColors.background.primary,
        errorBorder = warpColors.background.negative,
        outlineDefault = warpColors.icon.subtle,
        outlineDisabled = warpColors.background.primary,
        outlinePrimary = warpColors.background.active,
        borderSelected = warpColors.icon.selected,
        progressIndicatorInactive = warpColors.border.disabled,
        noticeBackground = warpColors.background.subtle,
        isLight = !isSystemInDarkTheme(),
        calloutBackground = warpColors.components.callout.background,
        calloutBorder = warpColors.components.callout.border,
    )

/**
 * All four primary and secondary variants use background.primary, and content drawn on them or on
 * error uses text.inverted, so components built on MaterialTheme show a single accent color.
 * isLight follows the system dark setting, as in getWarpColors.
 */
@Composable
public fun createMaterialWarpColors(
    warpColors: WarpColors,
): Colors = Colors(
    primary = warpColors.background.primary,
    primaryVariant = warpColors.background.primary,
    secondary = warpColors.background.primary,
    secondaryVariant = warpColors.background.primary,
    background = warpColors.background.infoSubtle,
    surface = warpColors.background.default,
    error = warpColors.text.negative,
    onPrimary = warpColors.text.inverted,
    onSecondary = warpColors.text.inverted,
    onBackground = warpColors.text.default,
    onSurface = warpColors.text.default,
    onError = warpColors.text.inverted,
    isLight = !isSystemInDarkTheme(),
)

/**
 * Passes the Warp primary background as the handle color and the default background as the
 * selection background to rememberFinnTextSelectionColors, along with the given Material colors.
 */
@Composable
fun getWarpTextSelectionColors(warpColors: WarpColors, materialColors: Colors): TextSelectionColors = rememberFinnTextSelectionColors(
    handleColor = warpColors.background.primary,
    backgroundColor = warpColors.background.default,
    colors = materialColors
)

/**
 * Sets only the text, cursor, focused border and unfocused border colors; every other outlined
 * text field color keeps its TextFieldDefaults value.
 */
@Composable
fun getWarpOutlinedTextFieldColors(warpColors: WarpColors): TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
    textColor = warpColors.text.default,
    cursorColor = warpColors.icon.selected,
    focusedBorderColor = warpColors.border.selected,
    unfocusedBorderColor = warpColors.border.disabled,
)
