/*
 * Turns the list's first visible item index and pixel offset into position flags and a last-known
 * scroll direction, returned together as a ScrollDirectionState. The flags are recomputed when
 * their inputs change, while the direction comes from an effect that compares each new position
 * with the one stored by the previous run.
 */
package com.oblera.nmp.job.search.newsearch.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberScrollState(
    firstVisibleItemIndex: Int,
    firstVisibleItemScrollOffset: Int,
): ScrollDirectionState {
    // The previous position starts at 0,0, so the first nonzero position seen counts as scrolling
    // down.
    val previousIndex = remember { mutableStateOf(0) }
    val previousOffset = remember { mutableStateOf(0) }
    val isScrollingDown = remember { mutableStateOf(false) }
    val lastDirectionChangeTime = remember { mutableStateOf(0L) }
    
    // Position-based checks
    val isAtTheTop = remember(firstVisibleItemIndex, firstVisibleItemScrollOffset) {
        firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset <= 0
    }

    val isCloseToTop = remember(firstVisibleItemIndex, firstVisibleItemScrollOffset) {
        firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset < 100
    }

    val isMostlyAtTop = remember(firstVisibleItemIndex, firstVisibleItemScrollOffset) {
        firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset < 500
    }
    
    // Keyed only on the index, because the offset does not affect this flag.
    val hasScrolledPastTen = remember(firstVisibleItemIndex) {
        firstVisibleItemIndex > 10
    }

    // Track scrolling direction
    LaunchedEffect(firstVisibleItemIndex, firstVisibleItemScrollOffset) {
        // The index and offset are folded into one number, e.g. index 2 offset 50 gives 2050, and
        // from 1900 the delta is +150, so scrolling down.
        val previousPosition = previousIndex.value * 1000 + previousOffset.value
        val currentPosition = firstVisibleItemIndex * 1000 + firstVisibleItemScrollOffset
        val delta = currentPosition - previousPosition
        
        // Only update when the position has changed
        if (delta != 0) {
            val isCurrentlyScrollingDown = delta > 0
                isScrollingDown.value = isCurrentlyScrollingDown
                lastDirectionChangeTime.value = System.currentTimeMillis()

        }
        
        // Update previous values
        previousIndex.value = firstVisibleItemIndex
        previousOffset.value = firstVisibleItemScrollOffset
    }

    // Reading isScrollingDown.value here makes a direction change recompose the caller.
    return ScrollDirectionState(
        isScrollingDown = isScrollingDown.value,
        isAtTheTop = isAtTheTop,
        isCloseToTop = isCloseToTop,
        isMostlyAtTop = isMostlyAtTop,
        hasScrolledPastTen = hasScrolledPastTen
    )
}

/** Where the result list is scrolled to and which way it last moved. */
data class ScrollDirectionState(
    val isScrollingDown: Boolean,
    val isAtTheTop: Boolean,
    val isCloseToTop: Boolean,
    val isMostlyAtTop: Boolean,
    val hasScrolledPastTen: Boolean,
)
