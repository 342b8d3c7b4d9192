/*
 * Turns the reason a CV option is disabled into a one-off error side effect, without changing
 * state.
 */
package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.data.model.DisabledCvOptionCause
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.onDisabledCvOptionClick(
    cause: DisabledCvOptionCause
) {
    postSideEffect(
        when (cause) {
            DisabledCvOptionCause.NO_CV_UPLOADED -> JobApplySideEffect.ShowErrorNoCVUploaded
            DisabledCvOptionCause.NO_JOB_PROFILE -> JobApplySideEffect.ShowErrorNoJobProfile
            // A cause of UNKNOWN falls back to the generic error rather than a cause-specific
            // message.
            DisabledCvOptionCause.UNKNOWN -> JobApplySideEffect.ShowErrorGeneric
        }
    )
}
