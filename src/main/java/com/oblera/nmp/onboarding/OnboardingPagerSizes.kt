/*
 * Supplies the fixed dimensions of an onboarding page and measures how tall the longest title and
 * body texts are at the screen width minus the horizontal padding. Callers pass in the longest
 * strings so that every page reserves the same title and body height.
 */
package com.oblera.nmp.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import theme.FinnTheme
import com.oblera.nmp.warp.theme.WarpTheme

object OnboardingPagerSizes {

    // Measures the height of the longest texts so every page gets the same space for them

    @Composable
    fun rememberTitleHeight(longestTitle: String): Dp {
        val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
        val density = LocalDensity.current
        val textMeasurer = rememberTextMeasurer()

        val titleStyle = FinnTheme.typography.title3Strong

        // Text width in whole pixels; a 360dp screen with a 16dp padding at density 2 gives 688px,
        // and a narrower width wraps the text onto more lines.
        val titleTextWidth = with(density) {
            (screenWidthDp - horizontalPadding).toPx().roundToInt()
        }

        // Measured again only when the text, width, style or measurer change; the pixel height
        // covers every wrapped line.
        val titleHeight = remember(longestTitle, titleTextWidth, titleStyle, textMeasurer) {
            textMeasurer.measure(
                text = longestTitle,
                style = titleStyle,
                constraints = Constraints(maxWidth = titleTextWidth),
            ).size.height
        }

        val dpTitleHeight = with(density) { titleHeight.toDp() }

        // The title's top padding is included so the caller gets the whole vertical slot.
        return dpTitleHeight + titleTopPadding
    }

    @Composable
    fun rememberBodyHeight(longestBody: String): Dp {
        val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
        val density = LocalDensity.current
        val bodyStyle = FinnTheme.typography.body

        val bodyTextWidth = with(density) {
            (screenWidthDp - horizontalPadding).toPx().roundToInt()
        }

        val textMeasurer = rememberTextMeasurer()

        // Both heights are measured again only when the text, width, style or measurer change. The
        // blank line uses the same style, so it adds exactly one line height below the longest body.
        val (emptyLineHeight, longestBodyHeight) = remember(longestBody, bodyTextWidth, bodyStyle, textMeasurer) {
            val emptyLine = textMeasurer.measure(
                text = " ", // Empty line
                style = bodyStyle,
                constraints = Constraints(maxWidth = bodyTextWidth),
                density = density,
            ).size.height

            val longestBodyLine = textMeasurer.measure(
                text = longestBody,
                style = bodyStyle,
                constraints = Constraints(maxWidth = bodyTextWidth),
                density = density,
            ).size.height

            emptyLine to longestBodyLine
        }

        // A 120px body plus a 24px blank line at density 2 gives 60dp + 12dp = 72dp before the top
        // padding.
        val dpBodyHeight = with(density) { longestBodyHeight.toDp() + emptyLineHeight.toDp() }

        return dpBodyHeight + bodyTopPadding
    }

    /**
     * Fixed part of a page: 200dp of image plus 60dp of bottom padding, 260dp in all; the two text
     * heights are added separately.
     */
    @get:Composable
    val totalHeightWithoutText: Dp
        get() = imageHeight + bottomPadding

    @get:Composable
    val bottomPadding: Dp
        get() = 60.dp

    @get:Composable
    val imageHeight: Dp
        get() = 200.dp

    @get:Composable
    val imageWidth: Dp
        get() = 342.dp

    /**
     * Read from WarpTheme.dimensions, so these getters can only be called from composable code.
     */
    @get:Composable
    val horizontalPadding: Dp
        get() = WarpTheme.dimensions.space3

    @get:Composable
    val bodyTopPadding: Dp
        get() = WarpTheme.dimensions.space1

    @get:Composable
    val titleTopPadding: Dp
        get() = WarpTheme.dimensions.space3
}
