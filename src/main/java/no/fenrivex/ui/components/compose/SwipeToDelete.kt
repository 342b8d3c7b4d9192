/*
 * Wraps content in a Material 3 swipe-to-dismiss box that allows swiping only from end to start,
 * drawing a delete backdrop in the theme's negative background colour while that swipe is under
 * way. The caller may supply the state. Once the state settles on EndToStart, a long-press haptic
 * plays and onDismiss receives the state, which leaves the dismissal handling to the caller.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import no.fenrivex.ui.components.R
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Start-to-end dismissal is always disabled. With enableDismissFromEndToStart false, no direction
 * can be swiped and the background stays empty.
 */
@Composable
fun SwipeToDelete(
    state: SwipeToDismissBoxState = rememberSwipeToDismissBoxState(),
    onDismiss: @Composable ((SwipeToDismissBoxState) -> Unit) = { },
    enableDismissFromEndToStart: Boolean = true,
    content: @Composable () -> Unit) {

    // Read here because the LaunchedEffect block is a plain suspend lambda and cannot read
    // composition locals, so the effect captures this value instead.
    val feedback = LocalHapticFeedback.current
    NMPTheme {
        SwipeToDismissBox(
            state = state,
            backgroundContent = {
                if(enableDismissFromEndToStart) {
                    // The target colour changes with dismissDirection, so the backdrop fades in
                    // when an end-to-start swipe begins.
                    val color by animateColorAsState(
                        if (state.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
                            WarpTheme.colors.background.negative
                        } else {
                            Color.Transparent
                        }
                    )

                    // When no end-to-start swipe is under way, nothing is drawn behind the
                    // content.
                    if (state.dismissDirection == SwipeToDismissBoxValue.EndToStart)
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(color)
                                .padding(horizontal = WarpDimensions.space2)
                        ) {
                            // Aligned to the end edge, which an end-to-start swipe uncovers first.
                            Icon(
                                painter = painterResource(R.drawable.ic_delete_sweep_white_24dp),
                                null,
                                modifier = Modifier.align(Alignment.CenterEnd),
                                tint = Color.White
                            )
                        }

                }

            },
            enableDismissFromStartToEnd = false,
            enableDismissFromEndToStart = enableDismissFromEndToStart,
            content = { content() }
        )

        // currentValue turns EndToStart only once the item has settled as dismissed. The haptic
        // runs once per dismissal; onDismiss is composed while the item stays dismissed.
        if (state.currentValue == SwipeToDismissBoxValue.EndToStart){
            // Keyed on Unit, so the effect runs each time this branch enters composition and does
            // not restart on recomposition.
            LaunchedEffect(Unit) {
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            }
            onDismiss(state)
        }
    }
}
