/*
 * Compose modifiers for ad placement. The first reports how much of a node's height is visible in
 * the window, and can also report its y offset summed through its ancestors and the height of the
 * ancestor where that sum stops. Layout callbacks write into remembered state, and effects pass
 * that state on to the callbacks, with parent height changes held back by a 200 ms debounce. The
 * second widens a child's measuring constraints toward the screen width when midscroll is on.
 */
package com.oblera.nmp.foundation.advertising.presentation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.offset

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.isUserVisiblePercentage(
    shouldCalculateTopYAndParentHeight: Boolean,
    onVisibilityChanged: (Float) -> Unit = {},
    onTopYChanged: (Float) -> Unit,
    onParentHeightChanged: (Int) -> Unit,
) =
    composed {
        val coroutineScope = rememberCoroutineScope()

        // Holds the delayed height update, if any, so a newer height can cancel it.
        val parentHeightDebounceJob = remember { mutableStateOf<Job?>(null) }
        val viewPercentageVisible = remember { mutableFloatStateOf(0f) }
        val parentHeightPx = remember { mutableStateOf<Int?>(null) }
        // Last height seen, whether committed or still waiting, so repeated layouts with an
        // unchanged height do not restart the timer.
        val latestReportedParentHeight = remember { mutableStateOf<Int?>(null) }

        // snapshotFlow emits only when the value differs from the last one, so the callback fires
        // once per distinct fraction, not on every layout pass.
        LaunchedEffect(Unit) {
            snapshotFlow { viewPercentageVisible.floatValue }
                .collect { onVisibilityChanged(it) }
        }

        // Keyed on the committed height, so the callback runs once for each new non-null value.
        LaunchedEffect(parentHeightPx.value) {
            parentHeightPx.value?.let {
                onParentHeightChanged(it)
            }
        }

        onGloballyPositioned { coords ->
            if (shouldCalculateTopYAndParentHeight) {
                var currentParent = coords.parentLayoutCoordinates
                var totalOffsetY = coords.positionInParent().y

                // Sum the y offsets up the parent chain until the root or a parent placed at y = 0
                while (true) {
                    val nextParent = currentParent?.parentLayoutCoordinates

                    // Example: a node at y=40 inside a parent at y=100 inside a grandparent at y=0
                    // reports 140. The grandparent becomes currentParent, and its height is the
                    // one passed on below.
                    if (currentParent == null || nextParent == null ||
                        currentParent.positionInParent().y == 0f
                    ) {
                        onTopYChanged(totalOffsetY)
                        break
                    } else {
                        totalOffsetY += currentParent.positionInParent().y
                        currentParent = nextParent
                    }
                }

                // A job is stored only when a new delayed update was started.
                updateParentHeight(
                    parentSize = currentParent?.size,
                    previousHeight = parentHeightPx.value,
                    pendingHeight = latestReportedParentHeight.value,
                    coroutineScope = coroutineScope,
                    previousDebounceJob = parentHeightDebounceJob.value,
                    nextParentHeight = { latestReportedParentHeight.value = it },
                    onUpdate = { parentHeightPx.value = it },
                )?.let { parentHeightDebounceJob.value = it }
            }

            // boundsInWindow is clipped to the window, so a 300 px node with 120 px on screen
            // gives 0.4. A detached or zero-height node gives 0, which also avoids dividing by
            // zero.
            val percentage =
                if (coords.parentLayoutCoordinates != null &&
                    coords.size.height > 0
                ) {
                    val bounds = coords.boundsInWindow()
                    (bounds.bottom - bounds.top) / coords.size.height.toFloat()
                } else {
                    0f
                }
            viewPercentageVisible.floatValue = percentage
        }
    }

private fun updateParentHeight(
    parentSize: IntSize?,
    previousHeight: Int?,
    pendingHeight: Int?,
    coroutineScope: CoroutineScope,
    previousDebounceJob: Job?,
    onUpdate: (Int) -> Unit,
    nextParentHeight: (Int) -> Unit,
): Job? {
    val parentHeight = parentSize?.height ?: return null
    // A height equal to the pending one is already recorded or scheduled, so nothing changes.
    if (parentHeight <= 0 || pendingHeight == parentHeight) return null

    // The first valid height is committed at once, with no delay.
    if (previousHeight == null) {
        onUpdate(parentHeight)
    } else if (parentHeight != previousHeight) {
        // Each new height cancels the previous timer, so 800 then 900 then 950 within 200 ms
        // commits only 950.
        nextParentHeight(parentHeight)
        previousDebounceJob?.cancel()
        return coroutineScope.launch {
            delay(200)
            onUpdate(parentHeight)
        }
    } else {
        // The height went back to the committed value, so the pending change is dropped.
        nextParentHeight(parentHeight)
        previousDebounceJob?.cancel()
    }
    return null
}

fun Modifier.midscrollFullWidthLayout(
    isMidscroll: Boolean,
    screenWidthDp: Dp,
): Modifier {
    if (!isMidscroll) return this
    return layout { measurable, constraints ->
        try {
            val screenWidthPx = screenWidthDp.toPx()
            // With a 1080 px screen and a minWidth of 1000, 80 px are added to both the minimum
            // and maximum width.
            val extraPx = (screenWidthPx - constraints.minWidth).toInt()
            val expandedConstraints = constraints.offset(horizontal = extraPx)
            val placeable = measurable.measure(expandedConstraints)
            layout(placeable.width, placeable.height) {
                placeable.place(0, 0)
            }
        } catch (e: Exception) {
            // On failure the child is measured with the unchanged constraints, so layout still
            // goes ahead.
            NmpLog.e(
                "MidscrollModifier",
                IllegalStateException("midscrollFullWidthLayout failed, falling back: ${e.message}"),
            )
            val placeable = measurable.measure(constraints)
            layout(placeable.width, placeable.height) {
                placeable.place(0, 0)
            }
        }
    }
}
