/*
 * Draws a row of story progress segments, one per item, with the segment at currentIndex filling
 * from left to right over a fixed duration. The width is split evenly across the segments, and a
 * single remembered linear Dp animation maps elapsed play time to the fill width. A frame-driven
 * LaunchedEffect advances the fill, stops when paused, resumes from the elapsed time, and calls
 * onAnimationOver once the duration has passed.
 */
package no.fenrivex.storiesui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import no.fenrivex.storiesui.model.Item
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.theming.StoryTheme

/**
 * Background for the current segment and the segments after it.
 */
private val WHITE_TRANSPARENT = Color.White.copy(alpha = 0.4f)

@Composable
fun StoryIndicators(
    items: List<Item>?,
    currentIndex: Int,
    paused: Boolean,
    extended: Boolean = false,
    onAnimationOver: () -> Unit
) {
    BoxWithConstraints {
        // split the available width evenly between all items
        val itemCount = items?.size ?: 1
        // Example with a 360dp width, 16dp medium padding and three items: (360 - 32) / 3 ≈
        // 109.33dp per item.
        val itemWidth: Dp = (maxWidth - StoryTheme.dimensions.paddingMedium * 2) / itemCount
        val paddingAmount = StoryTheme.dimensions.paddingXSmall
        // The division runs before the subtraction. With 4dp gaps and three items: 109.33 - 4 * 2
        // / 3 ≈ 106.67dp, which is the animation's target width.
        val indicatorWidth = itemWidth - paddingAmount * (itemCount - 1) / itemCount

        // Remembered without keys, so the duration chosen by extended and the target width come
        // from the first composition of this box.
        val animation = remember {
            TargetBasedAnimation(
                animationSpec = tween(
                    durationMillis = if (extended) STORY_ITEM_DURATION_MS_EXTENDED else STORY_ITEM_DURATION_MS_REGULAR,
                    easing = LinearEasing
                ),
                typeConverter = Dp.VectorConverter,
                initialValue = 0.dp,
                targetValue = indicatorWidth,
            )
        }

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(paddingAmount),
            modifier = Modifier
                .padding(
                    start = StoryTheme.dimensions.paddingMedium,
                    top = StoryTheme.dimensions.paddingMedium,
                    end = StoryTheme.dimensions.paddingMedium
                )
                .fillMaxWidth()
        ) {
            items?.forEachIndexed { index, item ->
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .height(StoryTheme.dimensions.indicatorHeight)
                        .width(indicatorWidth)
                        .weight(1F)
                        .background(if (index >= currentIndex) WHITE_TRANSPARENT else Color.White)
                ) {
                    if (index == currentIndex) {
                        // This state lives only in the current index's branch, so it starts again
                        // at zero whenever currentIndex moves to another segment.
                        var playTime by remember { mutableLongStateOf(0L) }
                        var animationValue by remember { mutableStateOf(0.dp) }

                        Box(
                            modifier = Modifier
                                .height(StoryTheme.dimensions.indicatorHeight)
                                .background(Color.White)
                                .width(animationValue)
                        )

                        // Pausing restarts the effect, which renders one frame and then breaks.
                        // Unpausing restarts it again and continues from playTime.
                        LaunchedEffect(key1 = currentIndex, key2 = paused) {
                            // This block is restarted when currentIndex or paused changes
                            // Shift the start time back by the play time already elapsed, so progress resumes where it was
                            val startTime = withFrameNanos { it } - playTime

                            do {
                                val frameTime = withFrameNanos { it }
                                playTime = (frameTime - startTime)

                                // With linear easing, 2.5s into the 5s duration gives half of
                                // indicatorWidth.
                                animationValue = animation.getValueFromNanos(playTime)

                                // When completed, the animation will wait for frame clocks, so we need to manually trigger onAnimationOver()
                                if (playTime > animation.durationNanos) {
                                    // The loop condition fails right after this frame, so the
                                    // callback fires once per run of the effect.
                                    onAnimationOver()
                                }

                                // When paused, stop after this frame and wait for the next LaunchedEffect trigger
                                if (paused) {
                                    break
                                }
                            } while (playTime <= animation.durationNanos)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Preview with three items and the middle one playing.
 */
@Composable
@Preview
fun StoryIndicatorsPreview() {
    StoryIndicators(
        items = listOf(
            StoryItem("0", null, "", "", "", "", false),
            StoryItem("1", null, "", "", "", "", false),
            StoryItem("2", null, "", "", "", "", false)
        ),
        currentIndex = 1,
        paused = false,
        onAnimationOver = {}
    )
}

/**
 * Milliseconds per item when extended is false.
 */
private const val STORY_ITEM_DURATION_MS_REGULAR = 5000

/**
 * Milliseconds per item when extended is true.
 */
private const val STORY_ITEM_DURATION_MS_EXTENDED = 10000
