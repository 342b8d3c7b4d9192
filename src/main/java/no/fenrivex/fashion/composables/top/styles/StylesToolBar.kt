/*
 * Draws a top bar for a pager of styles: a back button on the left and a page indicator in the
 * centre, over a gradient that fades from the theme background to transparent. StylesToolBar
 * stacks two bars in one Box under FinnTheme. The pager bar is always drawn. When the animation
 * flag is on, a second bar holding only a back button is drawn over it, with its opacity taken
 * from the animation's alpha value. Both bars call the same onBack.
 */
package no.fenrivex.fashion.composables.top.styles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer

import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.fashion.composables.indicator.PagerIndicator
import no.fenrivex.fashion.model.ui.Styles
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.suggestions.composables.shared.TitleBackButton

import theme.FinnTheme

/**
 * The page count is the size of styleList, so an empty list gives the indicator a count of zero.
 */
@Composable
fun StylesToolBar(
    modifier: Modifier = Modifier,
    styles: Styles,
    toolbarAnimation: ToolbarAnimation,
    onBack: () -> Unit
) {
    FinnTheme {
        // Box draws its children in order, so the overlay, composed second, sits above the pager
        // bar, and TopStart pins both to the top edge.
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            StylesPagerToolbar(
                selectedPageIndex = styles.pageIndex,
                totalPageCount = styles.styleList.size,
                onBack = onBack,
            )
            // With the flag off, the overlay is not composed at all, not just hidden.
            if (toolbarAnimation.animationEnabled) {
                StylesOverlayToolbar(
                    onBack = onBack,
                    alpha = toolbarAnimation.alphaPercentage
                )
            }
        }
    }
}

@Suppress("LongMethod")
@Composable
fun StylesPagerToolbar(
    modifier: Modifier = Modifier,
    selectedPageIndex: Int,
    totalPageCount: Int,
    onBack: () -> Unit
) {
    // From top to bottom the gradient goes from 80% to 40% background opacity and then to fully
    // transparent, so content below shows through near the bottom edge.
    val gradientColors: List<Color> = listOf<Color>(
        WarpTheme.colors.background.default.copy(alpha = 0.8f),
        WarpTheme.colors.background.default.copy(alpha = 0.4f),
        Color.Transparent
    )
    // Both the normal and scrolled container colours are transparent, so only the gradient behind
    // the bar is visible.
    val topAppBarColors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
        navigationIconContentColor = WarpTheme.colors.icon.default,
        titleContentColor = WarpTheme.colors.text.default,
        actionIconContentColor = WarpTheme.colors.icon.default
    )
    // The title and navigationIcon are empty. The button and indicator go in the actions slot
    // inside a full-width Box, which lets them be aligned across the whole bar width.
    WarpTopAppBar(
        title = "",
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(gradientColors),
            ),
        navigationIcon = {},
        actions = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                TitleBackButton(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = WarpTheme.dimensions.space1),
                    onBackClick = onBack,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = WarpTheme.colors.background.default.copy(alpha = 0.6f),
                        contentColor = WarpTheme.colors.text.default,
                        disabledContainerColor = WarpTheme.colors.background.disabled,
                        disabledContentColor = WarpTheme.colors.text.inverted
                    )
                )
                // Centre alignment in the Box keeps the indicator centred whatever the back
                // button's width.
                PagerIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    pageCount = totalPageCount,
                    selectedPageIndex = selectedPageIndex,
                    backgroundColor = WarpTheme.colors.background.default.copy(alpha = 0.6f)
                )
            }
        },
        colors = topAppBarColors
    )
}

/**
 * Alpha defaults to 0, so the bar is invisible unless a value is passed.
 */
@Composable
fun StylesOverlayToolbar(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    alpha: Float = 0f
) {
    // No gradient or colors argument is given here. The graphicsLayer alpha fades the whole bar,
    // button included: for example, alpha 0.5 draws it at half opacity.
    WarpTopAppBar(
        title = "",
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .graphicsLayer { this.alpha = alpha },
        navigationIcon = {},
        actions = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // Same alignment, padding and colours as the pager bar's button, so at full
                // opacity it covers that button exactly.
                TitleBackButton(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = WarpTheme.dimensions.space1),
                    onBackClick = onBack,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = WarpTheme.colors.background.default.copy(alpha = 0.6f),
                        contentColor = WarpTheme.colors.text.default,
                        disabledContainerColor = WarpTheme.colors.background.disabled,
                        disabledContentColor = WarpTheme.colors.text.inverted
                    )
                )
            }
        },
    )
}
