/*
 * Moves the form back, asking the current form version for the step before the current one given
 * whether extra form fields exist; when it answers null, a NavigateBack side effect is posted
 * instead.
 */
package com.talvimex.job.apply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.GoToPreviousScreen(
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>
) {
    syntax.state.currentFormVersion.getPreviousStep(
        hasAdditionalFormFields = syntax.state.additionalFormFieldList.isNotEmpty(),
        currentStep = syntax.state.currentStep
    )?.let {
        syntax.reduce {
            state.copy(currentStep = it)
        }
    } ?: run {
        syntax.postSideEffect(JobApplySideEffect.NavigateBack)
    }

}
