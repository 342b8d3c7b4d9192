package com.talvimex.shared.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Tracks that the screen was viewed, once each time it enters the composition. */
@Composable
fun ViewScreenTrackingScope(trackViewScreen: () -> Unit) {
    LaunchedEffect(Unit) {
        trackViewScreen()
    }
}
