package no.fenrivex.trustcomponent.ui.feedbackrating.stepindicator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import kotlin.math.max

/**
 * Internal state for the StepIndicator, creates and saves a [StepIndicatorState] with active, completed and peeked step
 *
 * @property numberOfSteps: Number of steps shown
 * @property activeStep: Current selected step
 * @property lastPeekedStep: The maximum step number that can be peeked at.
 * @property lastCompletedStep: The last step which can be marked as completed. Supposing that the steps should be completed in order.
 */
class StepIndicatorState(
    numberOfSteps: Int,
    activeStep: Int = 0,
    lastPeekedStep: Int = 0,
    lastCompletedStep: Int = 0,
) {

    var activeStep by mutableIntStateOf(activeStep)
        private set

    var numberOfSteps by mutableIntStateOf(numberOfSteps)
        private set

    var lastPeekedStep by mutableIntStateOf(lastPeekedStep)
        private set

    var lastCompletedStep by mutableIntStateOf(lastCompletedStep)
        private set

    /**
     * Constructor values for peeked and completed are raised here but never lowered.
     */
    init {
        // Run setActiveStep on creation to align the completed and peeked steps with the initial active step
        setActiveStep(activeStep)
    }

    /**
     * The private setter of activeStep already compiles to setActiveStep(int), so this JVM name
     * avoids a clashing signature.
     */
    @JvmName("setActiveStep1")
    fun setActiveStep(step: Int) {
        // The three writes apply together, so observers never see a new activeStep with old
        // completed or peeked values.
        Snapshot.withMutableSnapshot {
            activeStep = step
            // Completed and peeked only grow. With both at 0, setActiveStep(3) gives completed 2
            // and peeked 3; going back to 1 keeps 2 and 3.
            lastCompletedStep = max(lastCompletedStep, activeStep - 1)
            lastPeekedStep = max(lastPeekedStep, activeStep)
        }
    }

    override fun toString(): String {
        return "StepIndicatorState(activeStep=$activeStep, numberOfSteps=$numberOfSteps, lastPeekedStep=$lastPeekedStep, lastCompletedStep=$lastCompletedStep)"
    }

    /**
     * List order must match the indices read in restore. Restoring goes through the constructor,
     * so init runs again.
     */
    companion object {

        /**
         * The default [Saver] implementation for [StepIndicatorState].
         */
        val Saver: Saver<StepIndicatorState, *> = listSaver(
            save = {
                listOf(
                    it.numberOfSteps,
                    it.activeStep,
                    it.lastPeekedStep,
                    it.lastCompletedStep
                )
            },
            restore = {
                StepIndicatorState(
                    numberOfSteps = it[0],
                    activeStep = it[1],
                    lastPeekedStep = it[2],
                    lastCompletedStep = it[3]
                )
            }
        )
    }
}
