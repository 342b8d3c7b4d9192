/*
 * Provides two ready-made composable lambdas that each draw a StepIndicator 64 dp tall with the
 * theme's space1 spacing. The second is identical except that it is rotated 180 degrees, so it
 * renders upside down.
 */
package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.theme.WarpTheme

object ComposableSingletonsStepIndicator {

    val stepIndicator: @Composable () -> Unit = {
        StepIndicator(
            modifier = Modifier.height(64.dp),
            spacing = WarpTheme.dimensions.space1
        )
    }

    val rotatedStepIndicator: @Composable () -> Unit = {
        StepIndicator(
            modifier = Modifier
                .height(64.dp)
                .rotate(180f),
            spacing = WarpTheme.dimensions.space1
        )
    }
}
