/*
 * Shows progress through a fixed number of steps in two layouts that share a private dot. The
 * vertical form lists each step with a caller-supplied title and content. The horizontal form puts
 * dots on one row joined by weighted connector lines and lets the user tap back to reached steps.
 * Both count every index from 0 through the current index as reached, so an index of -1 marks none
 * and an index at or past the count marks all.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Steps listed top to bottom, each with a dot, its title and [description] content. Steps up to
 * [stepIndex] show as reached.
 */
@Composable
fun VerticalWarpStepIndicator(
    stepCount: Int,
    stepIndex: Int,
    titleProvider: (Int) -> String,
    modifier: Modifier = Modifier,
    description: @Composable (Int) -> Unit = {},
) {
    val dimensions = WarpTheme.dimensions
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(dimensions.space2)) {
        // A stepCount of zero or less draws an empty column. Otherwise titleProvider and
        // description are each called once for every index from 0 to stepCount - 1.
        repeat(stepCount) { index ->
            Row(horizontalArrangement = Arrangement.spacedBy(dimensions.space2)) {
                // The comparison is inclusive: with stepIndex 1, steps 0 and 1 are reached.
                StepDot(reached = index <= stepIndex)
                Column {
                    WarpText(text = titleProvider(index), style = WarpTextStyle.BodyStrong)
                    description(index)
                }
            }
        }
    }
}

/**
 * Steps as dots on one line, with the steps up to [activeStep] filled in. Tapping a reached
 * step calls [onCurrentStepChange] with its index.
 */
@Composable
fun HorizontalWarpStepIndicator(
    numberOfSteps: Int,
    activeStep: Int,
    modifier: Modifier = Modifier,
    onCurrentStepChange: (Int) -> Unit = {},
    getStepContentDescription: (Int) -> String? = { null },
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(numberOfSteps) { index ->
            val reached = index <= activeStep
            // Clicks are enabled only on reached dots, so onCurrentStepChange only receives
            // indices up to activeStep, the active step included. A null description leaves that
            // dot's semantics without a label.
            StepDot(
                reached = reached,
                modifier = Modifier
                    .clickable(enabled = reached) { onCurrentStepChange(index) }
                    .semantics { getStepContentDescription(index)?.let { contentDescription = it } },
            )
            // A connector follows every dot but the last, so n steps give n - 1 lines. Through
            // weight, these lines share the width the dots leave equally.
            if (index < numberOfSteps - 1) {
                // A line is highlighted only when it leaves a step before the active one. With
                // activeStep 2, the lines after steps 0 and 1 are selected and the line after step
                // 2 is not.
                Box(
                    Modifier
                        .weight(1f)
                        .height(WarpTheme.dimensions.borderWidth2)
                        .background(
                            if (index < activeStep) WarpTheme.colors.border.selected else WarpTheme.colors.border.default,
                        ),
                )
            }
        }
    }
}

/**
 * A fixed space2-sized circle, filled with the primary background when reached and the disabled
 * background otherwise. The caller's modifier comes before the size and background, so a click or
 * semantics passed in covers the dot itself.
 */
@Composable
private fun StepDot(reached: Boolean, modifier: Modifier = Modifier) {
    Box(
        modifier
            .size(WarpTheme.dimensions.space2)
            .background(
                if (reached) WarpTheme.colors.background.primary else WarpTheme.colors.background.disabled,
                CircleShape,
            ),
    )
}
