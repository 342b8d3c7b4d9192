/*
 * Wraps a trigger composable and, while show is true, draws the tooltip content in a Popup on a
 * rounded box with the default background. The trigger gets a modifier that watches for taps and
 * calls onTriggerClick. The caller decides what a tap does to show.
 */
package com.oblera.nmp

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.window.Popup
import com.oblera.nmp.warp.theme.WarpTheme

/** A trigger with a tooltip shown below it while show is true; each tap on the trigger is handed to onTriggerClick. */
@Composable
fun TooltipContainer(
    modifier: Modifier = Modifier,
    show: Boolean,
    trigger: @Composable (Modifier) -> Unit,
    tooltip: @Composable () -> Unit,
    onTriggerClick: () -> Unit,
) {
    Box(modifier = modifier) {
        trigger(
            Modifier.pointerInput(onTriggerClick) {
                // The Initial pass sees events before the trigger's own handlers, and nothing is
                // consumed, so the trigger's own clicks still fire. A release counts as a tap; a
                // cancelled gesture returns null and does not.
                awaitEachGesture {
                    awaitFirstDown(pass = PointerEventPass.Initial)
                    if (waitForUpOrCancellation(PointerEventPass.Initial) != null) onTriggerClick()
                }
            },
        )
        if (show) {
            Popup {
                Box(modifier = Modifier.background(WarpTheme.colors.background.default, WarpTheme.shapes.roundedMedium)) { tooltip() }
            }
        }
    }
}
