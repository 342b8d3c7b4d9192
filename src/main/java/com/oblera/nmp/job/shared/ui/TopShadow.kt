package com.oblera.nmp.job.shared.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A thin shadow along the top edge of the panel below it: a band that fades from clear to a light grey. */
@Composable
fun TopShadow(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .height(4.dp)
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.12f)))),
    )
}
