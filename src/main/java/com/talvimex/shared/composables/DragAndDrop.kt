package com.talvimex.shared.composables

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput

/** What a drag and drop grid works on: its elements, its state, and how an element is known by its key. */
class DragAndDropConfig<T>(
    val elementList: List<T>,
    val gridState: LazyGridState,
    val feedback: HapticFeedback,
    /** How close to the grid's top or bottom edge, in pixels, a dragged element makes it scroll. */
    val autoScrollThreshold: Float,
    val elementToKey: (T) -> String,
    val isNotPlaceholderElement: (String, List<T>) -> Boolean,
    val getElement: (String) -> T?,
)

/** What a drag tells the grid: the dragged element (null when the drag ends), its movement, the element it is over, the scroll speed. */
class DragAndDropCallbacks(
    val onActiveElementChanged: (String?) -> Unit,
    val onActiveElementOffsetChanged: () -> Unit,
    val onActiveElementOffsetMoved: (Offset) -> Unit,
    val onRearrangeList: (String) -> Unit,
    val onRearrangeEnd: () -> Unit,
    val onAutoScrollSpeedChanged: (Float) -> Unit,
)

/**
 * A long press on an element that is no placeholder starts dragging it; moving it over another
 * such element asks to move it there, near the grid's edges the grid scrolls, and letting go ends
 * the drag.
 */
fun <T> Modifier.dragAndDropHandler(config: DragAndDropConfig<T>, callbacks: DragAndDropCallbacks): Modifier = composed {
    val current by rememberUpdatedState(config)
    val currentCallbacks by rememberUpdatedState(callbacks)
    pointerInput(Unit) {
        var activeKey: String? = null

        fun keyAt(position: Offset): String? = current.gridState.layoutInfo.visibleItemsInfo.firstOrNull {
            position.x >= it.offset.x && position.x < it.offset.x + it.size.width &&
                position.y >= it.offset.y && position.y < it.offset.y + it.size.height
        }?.key as? String

        fun end() {
            if (activeKey != null) {
                activeKey = null
                currentCallbacks.onAutoScrollSpeedChanged(0f)
                currentCallbacks.onActiveElementChanged(null)
                currentCallbacks.onRearrangeEnd()
            }
        }

        detectDragGesturesAfterLongPress(
            onDragStart = { position ->
                val key = keyAt(position)?.takeIf { current.isNotPlaceholderElement(it, current.elementList) }
                if (key != null) {
                    activeKey = key
                    current.feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    currentCallbacks.onActiveElementChanged(key)
                    currentCallbacks.onActiveElementOffsetChanged()
                }
            },
            onDrag = { change, dragAmount ->
                if (activeKey == null) return@detectDragGesturesAfterLongPress
                change.consume()
                currentCallbacks.onActiveElementOffsetMoved(dragAmount)
                val target = keyAt(change.position)
                if (target != null && target != activeKey && current.isNotPlaceholderElement(target, current.elementList)) {
                    currentCallbacks.onRearrangeList(target)
                }
                val viewportHeight = current.gridState.layoutInfo.viewportSize.height
                val threshold = current.autoScrollThreshold
                currentCallbacks.onAutoScrollSpeedChanged(
                    when {
                        change.position.y < threshold -> change.position.y - threshold
                        change.position.y > viewportHeight - threshold -> change.position.y - (viewportHeight - threshold)
                        else -> 0f
                    },
                )
            },
            onDragEnd = { end() },
            onDragCancel = { end() },
        )
    }
}
