/*
 * Draws a top bar for a pager of styles that shifts from a fading gradient to a solid background
 * as the toolbar animation advances. One alpha value is worked out first and split two ways: the
 * solid fill and the gradient backgrounds go to FashionToolbar as modifiers, and the page
 * indicator fades by the same amount. The app bar's own colours are transparent so those
 * backgrounds show through.
 */
package no.fenrivex.fashion.composables.toolbars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R
import no.fenrivex.fashion.composables.indicator.PagerIndicator
import no.fenrivex.fashion.model.ui.Styles
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.suggestions.composables.shared.TitleBackButton

import theme.FinnTheme

@Composable
fun StylesToolBar(
    modifier: Modifier = Modifier,
    styles: Styles,
    toolbarAnimation: ToolbarAnimation,
    onBack: () -> Unit
) {
    FinnTheme {
        // When animation is disabled, alpha is 0, so the bar shows only the gradient and the
        // indicator stays fully visible. For example, an alphaPercentage of 0.25 gives a 25% solid
        // fill and an inverseAlpha of 0.75.
        val alpha =
            if (toolbarAnimation.animationEnabled) toolbarAnimation.alphaPercentage else 0f
        val inverseAlpha = 1f - alpha

        val theme = WarpTheme

        // The solid fill is drawn first and the gradient on top of it. With inverseAlpha at 0.75,
        // the gradient stops are at alpha 0.6, then 0.3, then transparent.
        FashionToolbar(
            modifier = modifier
                .background(theme.colors.background.default.copy(alpha = alpha))
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            theme.colors.background.default.copy(alpha = inverseAlpha * 0.8f),
                            theme.colors.background.default.copy(alpha = inverseAlpha * 0.4f),
                            Color.Transparent,
                        ),
                    )
                ),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent,
                navigationIconContentColor = theme.colors.icon.default,
                titleContentColor = theme.colors.text.default,
                actionIconContentColor = theme.colors.icon.default,
            ),
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The button is pinned to the start edge while the Box centres everything else. It
                // uses the unfaded background colour, so it does not follow the toolbar alpha.
                TitleBackButton(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart)
                        .padding(start = theme.dimensions.space1),
                    onBack = onBack,
                    title = stringResource(id = R.string.back),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = theme.colors.background.default,
                        contentColor = theme.colors.text.default,
                        disabledContainerColor = theme.colors.background.disabled,
                        disabledContentColor = theme.colors.text.inverted,
                    )
                )

                // At alpha 1 the indicator is fully transparent. The page count comes from the
                // number of hero entries.
                PagerIndicator(
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .graphicsLayer { this.alpha = inverseAlpha },
                    pageCount = styles.heroEntries.size,
                    currentPage = styles.pageIndex,
                    activeColor = theme.colors.surface.elevated200
                )
            }
        }
    }
}
