/*
 * Draws a row of five star icons that lets the user pick a rating, without keeping any rating
 * state of its own. The caller passes the current rating in and receives taps through onRate. The
 * caller must then pass the new value back in for the stars to redraw. Each star gets its own
 * ripple, clipped to a circle, and reports its zero-based position when tapped.
 */
package com.oblera.nmp.realestate.itempage.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIfComposable

@Composable
fun FeedbackRating(
    modifier: Modifier,
    rating: Int,
    onRate: (Int) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Stars are indexed 0 to 4, so tapping the third star calls onRate(2).
        repeat(5) { index ->
            Box(
                modifier = Modifier.thenIfComposable(index > 0) {
                    Modifier.padding(start = WarpTheme.dimensions.space2)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // Remembered per star so each icon keeps its own press state across
                // recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                val indication = ripple(bounded = true)
                WarpIcon(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = indication,
                            onClick = { onRate(index) },
                        ),
                    icon = if (index <= rating) {
                        // Filled when index <= rating: rating 2 fills stars 0, 1 and 2 and leaves
                        // 3 and 4 empty; a rating of 0 still fills the first star.
                        WarpIconResources.starFull
                    } else {
                        WarpIconResources.starEmpty
                    },
                    size = WarpTheme.dimensions.icon.large,
                    tint = WarpTheme.colors.icon.primary,
                )
            }
        }
    }
}
