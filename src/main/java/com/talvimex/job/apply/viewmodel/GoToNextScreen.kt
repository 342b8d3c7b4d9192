/*
 * Moves the form forward: the current form version picks the next step from the current step and
 * whether extra form fields exist, and a null answer leaves the step unchanged.
 */
package com.talvimex.job.apply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.GoToNextScreen(
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>
) {
    val getNextStep =
        syntax.state.currentFormVersion.getNextStep(
            hasAdditionalFormFields = syntax.state.additionalFormFieldList.isNotEmpty(),
            currentStep = syntax.state.currentStep
        )
    getNextStep?.let {
        syntax.reduce {
            state.copy(currentStep = it)
        }
    }
}
