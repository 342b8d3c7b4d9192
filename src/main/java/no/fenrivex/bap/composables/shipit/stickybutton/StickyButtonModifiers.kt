/*
 * Two modifiers watch where their element is placed in the window and report through
 * onEnabled(enabled, animate). Each tracks one flag from its layout position and keeps the other
 * flag at the value derived from stickyCtaButton. Both flags reset when that argument changes.
 */
package no.fenrivex.bap.composables.shipit.stickybutton

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import no.fenrivex.bap.model.StickyCtaButton

fun Modifier.stickyButtonVisibilityModifier(
    stickyCtaButton: StickyCtaButton,
    onEnabled: (Boolean, Boolean) -> Unit
): Modifier = composed {
    // Starts from the button's state, true for Active and false for Inactive, until the first
    // layout pass overwrites it.
    var enabled by remember(stickyCtaButton) {
        mutableStateOf(
            when (stickyCtaButton) {
                is StickyCtaButton.Active -> true
                StickyCtaButton.Inactive -> false
            }
        )
    }
    val animate by remember(stickyCtaButton) { mutableStateOf(isAnimated(stickyCtaButton)) }
    // Fires on first composition and again only when enabled flips, not on every layout pass.
    LaunchedEffect(enabled) {
        onEnabled(enabled, animate)
    }
    onGloballyPositioned { layoutCoordinates ->
        // Enabled while the element's window position lies above half of its own height
        val halfHeight = layoutCoordinates.size.height / 2
        // For example, a height of 201 gives halfHeight 100, so y 99.7 truncates to 99 and enabled
        // is true, while y 100.2 gives false.
        enabled = layoutCoordinates.positionInWindow().y.toInt() < halfHeight
    }
}

fun Modifier.stickyButtonAnimationModifier(
    stickyCtaButton: StickyCtaButton,
    onEnabled: (Boolean, Boolean) -> Unit
): Modifier = composed {
    val enabled by remember(stickyCtaButton) {
        mutableStateOf(
            when (stickyCtaButton) {
                is StickyCtaButton.Active -> true
                StickyCtaButton.Inactive -> false
            }
        )
    }
    var animate by remember(stickyCtaButton) { mutableStateOf(isAnimated(stickyCtaButton)) }
    // Keyed on animate, so the callback repeats only when animate flips, while enabled stays at
    // its initial value.
    LaunchedEffect(animate) {
        onEnabled(enabled, animate)
    }
    onGloballyPositioned { layoutCoordinates ->
        // Animated while the element's window position lies above half of its own height
        val halfHeight = layoutCoordinates.size.height / 2
        animate = layoutCoordinates.positionInWindow().y.toInt() < halfHeight
    }
}

/**
 * Only an Active button can be animated, and Inactive always yields false.
 */
private fun isAnimated(stickyCtaButton: StickyCtaButton): Boolean =
    if (stickyCtaButton is StickyCtaButton.Active) stickyCtaButton.animated else false
