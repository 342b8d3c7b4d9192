package no.fenrivex.bapcollections.composables.collections.gallery

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.fenrivex.bapcollections.model.LastTapedArea

/** Which third of a gallery picture [width] pixels wide the tap at [offset] fell in. */
internal fun lastTapArea(offset: Offset, width: Int): LastTapedArea = when {
    width <= 0 -> LastTapedArea.NONE
    offset.x < width / 3f -> LastTapedArea.LEFT
    offset.x > width * 2f / 3f -> LastTapedArea.RIGHT
    else -> LastTapedArea.CENTER
}

/**
 * Moves the gallery one picture for each horizontal swipe longer than an eighth of its width (a
 * swipe to the left shows the next one), from the picture [index] holds when the swipe starts; a
 * swipe stops the gallery's auto-scroll.
 */
internal suspend fun PointerInputScope.snapSwipeHandler(
    coroutineScope: CoroutineScope,
    pageState: PagerState,
    index: MutableIntState,
    autoScrollEnabled: MutableState<Boolean>,
) {
    var dragged = 0f
    detectHorizontalDragGestures(
        onDragStart = {
            dragged = 0f
            index.intValue = pageState.currentPage
        },
        onDragEnd = {
            val threshold = size.width / 8f
            val target = when {
                dragged < -threshold -> index.intValue + 1
                dragged > threshold -> index.intValue - 1
                else -> index.intValue
            }
            autoScrollEnabled.value = false
            coroutineScope.launch { pageState.animateScrollToPage(target.coerceIn(0, (pageState.pageCount - 1).coerceAtLeast(0))) }
        },
        onHorizontalDrag = { change, amount ->
            change.consume()
            dragged += amount
        },
    )
}
