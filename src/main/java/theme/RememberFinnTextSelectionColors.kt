package theme

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Colors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.luminance

/**
 * Creates a [TextSelectionColors] instance based on the provided [colors] and
 * [backgroundColor].
 *
 * @param handleColor Cursor and selection endpoints color.
 * @param backgroundColor Base color for the background.
 * @param colors Provides a color scheme to apply to our text components
 * @see [calculateSelectionBackgroundColor]
 */
@Composable
fun rememberFinnTextSelectionColors(
    handleColor: Color,
    backgroundColor: Color,
    colors: Colors,
): TextSelectionColors {
    /**
     * Should text on [backgroundColor] look correctly readable, we should overlay it with this
     * color.
     */
    val contentColor =
        colors.contentColorFor(backgroundColor).let {
            // contentColorFor returns Color.Unspecified when backgroundColor is not one of the
            // scheme's colors, so the ambient content color is used instead.
            if (it.isSpecified) {
                it
            } else {
                LocalContentColor.current
            }
        }
    // Text color is applied with a text alpha medium applied, it influences how we tune
    // the opacity of our SelectionBackground
    val textColorUsedWithSelection = contentColor.copy(alpha = ContentAlpha.medium)

    // The content color is read outside remember because the calculation lambda cannot read
    // composition locals. Keying on the derived text color still recomputes when the theme
    // changes.
    return remember(handleColor, backgroundColor, textColorUsedWithSelection) {
        val selectionBackgroundColor =
            calculateSelectionBackgroundColor(
                selectionColor = handleColor,
                textColor = textColorUsedWithSelection,
                backgroundColor = backgroundColor,
            )

        TextSelectionColors(
            handleColor = handleColor,
            backgroundColor = selectionBackgroundColor,
        )
    }
}

/**
 * Calculates the optimal background color to use for text selection, ensuring that the selection
 * color has sufficient contrast against the underlying content. This can be used to determine the
 * background color for a TextField or similar components.
 *
 * Aims for at least a 4.5 to 1 color ratio between the chosen background color and the text
 * used with it.
 *
 * Firstly checks selectionAlpha 0.4f as this seems to be the optimal choice, but it will scale
 * down to 0.2f on light backgrounds if needed. On backgrounds that are so light that even 0.2f is
 * too dark (< 4.5:1), 0.2f is used.
 *
 * @param selectionColor Base color for selection color.
 * @param textColor which will be placed with selection.
 * @param backgroundColor which will be placed below selection.
 *
 * @return [Color] The calculated selection color, preserving the original color's RGB values but
 *   adjusted to the determined alpha.
 */
internal fun calculateSelectionBackgroundColor(
    selectionColor: Color,
    textColor: Color,
    backgroundColor: Color,
): Color {
    // The two alphas bound the whole search. The binary search below assumes this same 0.2 to 0.4
    // range.
    val optimalAlpha = 0.4f
    val acceptableAlpha = 0.2f

    val contrastAtOptimal =
        calculateContrastRatio(
            selectionColor = selectionColor,
            selectionColorAlpha = optimalAlpha,
            textColor = textColor,
            backgroundColor = backgroundColor,
        )
    val contrastAtAcceptable =
        calculateContrastRatio(
            selectionColor = selectionColor,
            selectionColorAlpha = acceptableAlpha,
            textColor = textColor,
            backgroundColor = backgroundColor,
        )

    // Only the alpha is replaced and the RGB channels are kept. The search branch is reached only
    // when 0.4 fails 4.5:1 and 0.2 passes, so an accessible alpha lies between them.
    return selectionColor.copy(
        alpha =
            when {
                // optimal has enough contrast
                contrastAtOptimal >= 4.5f -> optimalAlpha
                // even acceptable doesn't have enough
                contrastAtAcceptable < 4.5f -> acceptableAlpha

                // scale between the two
                else ->
                    binarySearchForAccessibleSelectionColorAlpha(
                        selectionColor = selectionColor,
                        textColor = textColor,
                        backgroundColor = backgroundColor,
                    )
            }
    )
}

/**
 * Uses binary search to find the selectionColorAlpha that produces a contrast ratio as near as
 * possible to 4.50
 */
private fun binarySearchForAccessibleSelectionColorAlpha(
    selectionColor: Color,
    textColor: Color,
    backgroundColor: Color,
): Float {
    // The search starts at the upper bound and narrows the range between
    // the acceptable and the optimal alpha.
    var workingAlpha = 0.4f
    // minKnownRight holds the highest alpha known to pass and maxKnownRight the lowest known to
    // fail. The first probe at 0.4 is already known to fail, so it only moves workingAlpha to 0.3.
    var minKnownRight = 0.2f
    var maxKnownRight = 0.4f

    // 7 loops should be plenty.
    repeat(7) {
        // compare this alpha to our goal
        val comparisonResult =
            calculateContrastRatio(
                selectionColor = selectionColor,
                selectionColorAlpha = workingAlpha,
                textColor = textColor,
                backgroundColor = backgroundColor,
            )

        val goalRatio = 4.5f
        // The result is the relative distance above the goal ratio. For example, 4.52 / 4.5 - 1 ≈
        // 0.0044 is accepted, so any ratio from 4.5 to about 4.545 ends the search.
        val result = comparisonResult.div(goalRatio).minus(1f)
        when {
            result in 0f..0.01f -> return workingAlpha // ideal so return immediately
            result < 0f -> { // not enough contrast, leaving too much color working against the text
                maxKnownRight = workingAlpha
            }
            else -> { // more contrast than needed, the alpha can go higher
                minKnownRight = workingAlpha
            }
        }
        // Each step halves the bracket. After the 0.4 probe, seven steps narrow the range to about
        // 0.2 / 64 ≈ 0.003.
        workingAlpha = (maxKnownRight + minKnownRight) / 2f
    }

    // Reached only if no probe landed in the accepted window. It returns the midpoint of the last
    // bracket, which is not itself measured.
    return workingAlpha
}

/**
 * @param selectionColor Base color for selection color.
 * @param selectionColorAlpha A window of opacity to apply to our color, value will be preserved
 *   through this process.
 * @param textColor which will be placed with selection.
 * @param backgroundColor which will be placed below selection.
 *
 * @return A [Float] representing the final contrast ratio.
 *
 * @see calculateSelectionBackgroundColor for usage.
 */
private fun calculateContrastRatio(
    selectionColor: Color,
    selectionColorAlpha: Float,
    textColor: Color,
    backgroundColor: Color,
): Float =
    selectionColor
        .copy(alpha = selectionColorAlpha)
        .compositeOver(backgroundColor)
        .let { selection -> textColor.compositeOver(selection) to selection }
        .let { (textUsedWithSelection, selectionAndBackgroundCombined) ->
            calculateContrastRatio(
                foreground = textUsedWithSelection,
                background = selectionAndBackgroundCombined,
            )
        }

/**
 * Calculates the WCAG 2.x contrast ratio between two colors.
 *
 * The contrast ratio is a measure of how different two colors are in terms of their relative
 * luminances. It is calculated using the formula:
 *
 * ```
 * (L1 + 0.05) / (L2 + 0.05)
 * ```
 *
 * where L1 is the luminance of the lighter color and L2 is the luminance of the darker color. The
 * 0.05 added to each luminance value is a correction factor.
 *
 * @param foreground The foreground color (e.g., text).
 * @param background The background color.
 * @return The contrast ratio as a [Float]. The values range from 1 (no contrast) to 21 (maximum
 *   contrast).
 */
fun calculateContrastRatio(
    foreground: Color,
    background: Color,
): Float {
    // Luminance is 0..1, so each value lies in 0.05..1.05. White on black gives 1.05 / 0.05 = 21,
    // and equal colors give 1.
    val luminance1 = foreground.luminance() + 0.05f
    val luminance2 = background.luminance() + 0.05f

    // Determine which is the lighter and which is the darker color
    return if (luminance1 > luminance2) {
        // The larger value is always divided by the smaller, so argument order does not matter and
        // the result is never below 1.
        luminance1 / luminance2
    } else {
        luminance2 / luminance1
    }
}
