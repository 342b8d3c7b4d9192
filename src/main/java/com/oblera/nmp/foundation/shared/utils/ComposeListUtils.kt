/*
 * Reports through a callback whether more than a given fraction of a composable's height lies
 * inside the window, rechecked on each global layout pass.
 */
package com.oblera.nmp.foundation.shared.utils

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

public fun Modifier.isVisiblePercentage(
    visibleThreshold: Float,
    onVisibilityChanged: (Boolean) -> Unit,
): Modifier =
    composed {
        val visibleState = remember { derivedStateOf { mutableStateOf(false) } }
        // Keyed on the boolean, so the callback runs with false at first composition and again
        // only when visibility flips.
        LaunchedEffect(visibleState.value.value) {
            onVisibilityChanged(visibleState.value.value)
        }
        // Height 200 with 120 visible gives 0.6, above a 0.5 threshold; zero height gives ratio 0,
        // and no parent gives false.
        this@composed
            .onGloballyPositioned { coordinates ->
                visibleState.value.value =
                    coordinates.parentLayoutCoordinates != null &&
                    coordinates.boundsInWindow().let {
                        (if (coordinates.size.height > 0) it.height / coordinates.size.height else 0f) > visibleThreshold
                    }
            }
    }
