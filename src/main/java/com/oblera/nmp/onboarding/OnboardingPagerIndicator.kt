/*
 * Draws a centred row of round dots, one per onboarding page, over a vertical gradient that fades
 * from nearly transparent to the solid theme background. The dot whose index equals the pager's
 * current page is fully opaque and the others are at 30%, in black on light themes and white on
 * dark ones. Because currentPage is read during composition, a page change recomposes the row and
 * moves the highlight.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.PagerState
import theme.FinnTheme

/**
 * pageCount is passed separately from pagerState; with zero pages the row still draws its gradient
 * and bottom padding but no dots.
 */
@Composable
fun OnboardingPagerIndicator(modifier: Modifier = Modifier, pagerState: PagerState, pageCount: Int) {
    // Define gradient colors: mostly transparent at top to solid at bottom
    val gradientColors = listOf(
        FinnTheme.warpColors.background.default.copy(alpha = 0.1f),
        FinnTheme.warpColors.background.default.copy(alpha = 0.8f),
        FinnTheme.warpColors.background.default.copy(alpha = 0.9f),

        FinnTheme.warpColors.background.default // Fully solid
    )
    Row(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(colors = gradientColors)
            )
            .padding(bottom = OnboardingIndicatorSizes.indicatorContainerBottomPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        for (i in 0 until pageCount) {
            // Exactly one dot matches when currentPage lies in 0 until pageCount; with four pages
            // and currentPage 2, the third dot is opaque.
            val color = if (pagerState.currentPage == i) {
                if (FinnTheme.colors.isLight) Color.Black else Color.White
            } else {
                (if (FinnTheme.colors.isLight) Color.Black else Color.White).copy(alpha = 0.3f)
            }

            // Padding comes before clip and background, so the gap around each dot stays unpainted
            // and only the inner circle is coloured.
            Box(
                modifier = Modifier
                    .padding(OnboardingIndicatorSizes.indicatorPadding)
                    .clip(CircleShape)
                    .background(color = color)
                    .size(OnboardingIndicatorSizes.indicatorSize)
            )
        }
    }
}
