/*
 * Turns vertical drags on the search results into changes of a shared progress Animatable, stored
 * as a fraction of the content height. Each drag event launches a coroutine that snaps progress to
 * the new offset. On release, the pixel offset is compared with thresholdPx to choose between
 * dismissing and settling. Drags are ignored until the content height is positive.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * contentHeightPx is read on every event, so a height change takes effect at the next drag step.
 */
private class SearchResultsDragHandler(
    private val progress: Animatable<Float, AnimationVector1D>,
    private val thresholdPx: Float,
    private val coroutineScope: CoroutineScope,
    private val contentHeightPx: MutableFloatState,
    private val onDismiss: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragEnd = {
                if (!(contentHeightPx.floatValue <= 0f)) {
                    val visibleHeight = progress.value * contentHeightPx.floatValue
                    // For example, a height of 1000 and progress 0.4 give 400 px, which dismisses
                    // when the threshold is 300; at or below the threshold the results settle
                    // instead.
                    if (visibleHeight > thresholdPx) {
                        coroutineScope.launch { dismissSearchResults(progress, onDismiss) }
                    } else {
                        coroutineScope.launch { settleSearchResults(progress) }
                    }
                }
            },
            onDragCancel = { coroutineScope.launch { cancelSearchResultsDrag(progress) } },
            onVerticalDrag = { change: PointerInputChange, dragAmount: Float ->
                change.consume()
                if (contentHeightPx.floatValue > 0f) {
                    // Converts progress back to pixels before adding the drag delta: a height of
                    // 1000, progress 0.3 and a dragAmount of 50 give 350.
                    val next = progress.value * contentHeightPx.floatValue + dragAmount
                    // Keeps the offset inside the content so that the resulting progress stays
                    // within 0..1.
                    val clamped = next.coerceIn(0f, contentHeightPx.floatValue)
                    coroutineScope.launch { snapSearchResultsProgress(progress, clamped, contentHeightPx) }
                }
            },
        )
    }
}
