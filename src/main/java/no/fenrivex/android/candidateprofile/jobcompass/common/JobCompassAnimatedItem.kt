package no.fenrivex.android.candidateprofile.jobcompass.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

private const val ENTRY_DURATION_MS = 300
private const val STAGGER_MS = 80

/** True once the step is shown, so its entries fade in once; saved, so they don't again after recreation. */
@Composable
fun rememberJobCompassEntryVisible(): Boolean {
    var visible by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible = true }
    return visible
}

/**
 * Shows [content] when [entryVisible]: with [animateEntry] it fades and slides in, the [index]th
 * item after the ones above it when [staggerDelay].
 */
@Composable
fun JobCompassAnimatedItem(
    entryVisible: Boolean,
    index: Int,
    staggerDelay: Boolean = false,
    animateEntry: Boolean = true,
    content: @Composable () -> Unit,
) {
    if (!animateEntry) {
        content()
        return
    }
    val delay = if (staggerDelay) index * STAGGER_MS else 0
    AnimatedVisibility(
        visible = entryVisible,
        enter = fadeIn(tween(ENTRY_DURATION_MS, delay)) + slideInVertically(tween(ENTRY_DURATION_MS, delay)) { it / 4 },
    ) {
        content()
    }
}
