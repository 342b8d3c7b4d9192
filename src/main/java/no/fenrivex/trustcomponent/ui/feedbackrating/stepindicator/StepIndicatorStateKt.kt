@file:JvmName("StepIndicatorStateKt")

package no.fenrivex.trustcomponent.ui.feedbackrating.stepindicator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Creates [StepIndicatorState] and remember the values across configuration changes.
 *
 * @param numberOfSteps: Number of steps to be shown
 */
@Composable
fun rememberStepIndicatorState(numberOfSteps: Int): StepIndicatorState {
    // numberOfSteps is read only when the state is first created; a later argument value does not
    // replace the remembered state.
    return rememberSaveable(saver = StepIndicatorState.Saver) {
        StepIndicatorState(numberOfSteps = numberOfSteps)
    }
}
