/*
 * Draws a page indicator: a full-width 30dp strip, optionally shaded by a dark bottom gradient,
 * with one dot per page centred in it and the dot at selectedIndex drawn larger and fully white.
 * The pager in the large result composables places it over the bottom of its images and passes in
 * the current page, so the dots follow swiping. A preview lambda shows three dots on a blue box
 * with the second selected.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Brush
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIf

/**
 * Preview content: a 400 by 300 dp blue box with the indicator pinned to its bottom centre.
 */
val indicatorPreview =
    @Composable {
        Box(
            modifier = Modifier
                .size(width = 400.dp, height = 300.dp)
                .background(color = Color.Blue),
            contentAlignment = Alignment.TopStart,
        ) {
            Indicator(
                modifier = Modifier.align(Alignment.BottomCenter),
                selectedIndex = 1,
                count = 3,
            )
        }
    }

@Composable
internal fun Indicator(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    count: Int,
    showGradient: Boolean = true,
) {
    Box(
        modifier = modifier
            .height(30.dp)
            .fillMaxWidth()
            .thenIf(showGradient) {
                // The gradient runs from transparent at the top of the strip to 40 percent black
                // at its bottom, and is left out entirely when showGradient is false.
                Modifier.background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.4f)
                        )
                    )
                )
            }

    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A count of zero draws no dots, and a selectedIndex outside 0 until count leaves
            // every dot dimmed at 65 percent alpha.
            repeat(count) { index ->
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    // Each dot sits in a fixed 10dp box, so the row keeps its width as the
                    // selection moves; animateContentSize comes before size so the change between
                    // 8dp and 10dp animates.
                    Box(
                        modifier = Modifier
                            .background(
                                color = if (selectedIndex == index) Color.White else Color.White.copy(
                                    alpha = 0.65f
                                ),
                                shape = WarpTheme.shapes.ellipse
                            )
                            .animateContentSize()
                            .size(if (selectedIndex == index) 10.dp else 8.dp)
                            .align(Alignment.Center)
                    )
                }

                Spacer(
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space05)
                )
            }
        }
    }
}
