package com.oblera.nmp.realestate.search.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Fixed 400x300 blue box gives the indicator a contrasting backdrop of known size.
 */
val indicatorPreview =
    @Composable {
        Box(
            modifier = Modifier
                .size(width = 400.dp, height = 300.dp)
                .background(color = Color.Blue),
            contentAlignment = Alignment.TopStart,
        ) {
            // Align overrides the box's TopStart default for this child only.
            Indicator(
                modifier = Modifier.align(Alignment.BottomCenter),
                index = 1,
                imageCount = 3,
            )
        }
    }
