/*
 * Draws a fixed pattern of coloured dots over its whole area for a set time, then reports the end
 * through a callback. It stays on screen until showConfetti turns false.
 */
package com.oblera.nmp.job.shared.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

private const val CONFETTI_DURATION_MS = 2000L
private val confettiColors = listOf(Color(0xFF0063FB), Color(0xFFFFB800), Color(0xFF2DC26B), Color(0xFFFF5844))

/** A short burst of confetti over the screen while [showConfetti]; [onConfettiFinished] is called when it ends. */
@Composable
fun JobConfetti(showConfetti: Boolean, onConfettiFinished: () -> Unit) {
    // Returning early means nothing is drawn and no timer starts.
    if (!showConfetti) return
    LaunchedEffect(Unit) {
        delay(CONFETTI_DURATION_MS)
        onConfettiFinished()
    }
    Canvas(modifier = Modifier.fillMaxSize()) {
        // Each of the 40 dots is placed at fixed fractions of the size. For i = 3 the dot lands at
        // 11% of the width (111 % 100) and 59% of the height (159 % 100), and the colours cycle
        // every four dots.
        repeat(40) { i ->
            val x = size.width * ((i * 37) % 100) / 100f
            val y = size.height * ((i * 53) % 100) / 100f
            drawCircle(confettiColors[i % confettiColors.size], radius = 6f, center = Offset(x, y))
        }
    }
}
