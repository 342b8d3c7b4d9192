/*
 * Shows caller-supplied content in a 60dp-high row that slides in from below and back out downward
 * as visible changes. Enter and exit both use a 300 ms tween with the same 200-pixel vertical
 * offset, so the motion is symmetric.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

@Composable
fun PacManButton(
    content: @Composable () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .height(60.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // AnimatedVisibility keeps the content composed while the exit slide runs and removes it
        // only afterwards.
        AnimatedVisibility(
            visible = visible,
            enter = slideIn(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            ) {
                // IntOffset is in pixels, not dp, so the on-screen slide distance varies with
                // screen density; positive y starts the content below its resting place.
                IntOffset(0, 200)
            },
            exit = slideOut(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            ) {
                // Exiting ends at the same offset the entry starts from, and LinearOutSlowInEasing
                // makes this slide start fast and slow down near the end.
                IntOffset(0, 200)
            }
        ) { content() }
    }
}
