/*
 * Exposes the composition's lifecycle events as Compose state. An observer registered on the
 * current lifecycle owner writes each event into a remembered state, so readers recompose on every
 * change, and the observer is removed when the effect leaves.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/** The latest event of the composition's lifecycle owner, which recomposes its readers on each event. */
@Composable
fun rememberLifecycleEvent(): Lifecycle.Event {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts as ON_ANY, which stands until the observer gets its first event.
    var event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, newEvent -> event = newEvent }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    return event
}
