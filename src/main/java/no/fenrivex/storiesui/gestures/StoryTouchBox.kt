/*
 * Gesture layer for the story screen. Two pointerInput blocks, one for presses and taps and one
 * for drags, report to a StoryGestureListener. While a drag runs, it streams the offset along its
 * dominant axis. At the drag's end it picks at most one swipe and resets both offsets to zero.
 */
package no.fenrivex.storiesui.gestures

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.abs

/**
 * The story's touch area: a tap on the left third goes back, elsewhere forward; holding pauses;
 * a horizontal drag moves the story and past a quarter of the width swipes to a neighbour; a
 * vertical drag swipes up (open the ad) or down (close).
 */
@Composable
fun StoryTouchBox(listener: StoryGestureListener) {
    Box(
        Modifier
            .fillMaxSize()
            .pointerInput(listener) {
                // onPress runs before a tap is decided, so every touch pauses and its release or
                // cancel unpauses, even when the touch ends as a tap.
                detectTapGestures(
                    onPress = {
                        listener.onPauseStateChanged(true)
                        tryAwaitRelease()
                        listener.onPauseStateChanged(false)
                    },
                    onTap = { offset ->
                        if (offset.x < size.width / 3f) listener.onTapToGoBack() else listener.onTapToGoForward()
                    }
                )
            }
            .pointerInput(listener) {
                // Running totals of the current drag, reset at each drag start. They live in the
                // pointerInput block, which restarts when the listener changes.
                var dragX = 0f
                var dragY = 0f
                detectDragGestures(
                    onDragStart = { dragX = 0f; dragY = 0f },
                    onDragEnd = {
                        val threshold = size.width / 4f
                        when {
                            // Vertical wins only as the larger axis. For example, on a 1000 px
                            // wide box the threshold is 250, so dragY -300 with dragX 100 swipes
                            // up.
                            abs(dragY) > abs(dragX) && dragY < -threshold -> listener.onSwipeUp()
                            abs(dragY) > abs(dragX) && dragY > threshold -> listener.onSwipeDown()
                            // Horizontal swipes are checked after vertical ones and only in a
                            // direction the listener allows. A short or blocked drag only resets
                            // the offsets.
                            dragX < -threshold && listener.canSwipeLeft() -> listener.onSwipeLeft()
                            dragX > threshold && listener.canSwipeRight() -> listener.onSwipeRight()
                        }
                        listener.onOffsetXChanged(0f)
                        listener.onOffsetYChanged(0f)
                    },
                    onDragCancel = {
                        listener.onOffsetXChanged(0f)
                        listener.onOffsetYChanged(0f)
                    },
                ) { change, amount ->
                    change.consume()
                    dragX += amount.x
                    dragY += amount.y
                    // The larger axis so far decides what moves. A drag toward a side with no
                    // neighbour holds the story at 0.
                    if (abs(dragX) >= abs(dragY)) {
                        val blocked = (dragX < 0 && !listener.canSwipeLeft()) || (dragX > 0 && !listener.canSwipeRight())
                        listener.onOffsetXChanged(if (blocked) 0f else dragX)
                    } else {
                        // Only a downward offset is shown. An upward drag leaves the story at 0
                        // but still counts toward a swipe up.
                        listener.onOffsetYChanged(dragY.coerceAtLeast(0f))
                    }
                }
            }
    )
}
