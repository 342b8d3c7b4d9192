/*
 * Stores the default form version and the first screen it picks in the state, in one reduce.
 */
package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.utils.JobApplyFormVersions
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.determineVariant(isAFFPresent: Boolean) {
    // The version ignores isAFFPresent; only the first screen depends on it.
    val variant = JobApplyFormVersions.getDefault()

    reduce {
        state.copy(
            currentFormVersion = variant,
            firstScreen = variant.getFirstScreen(isAFFPresent)
        )
    }
}
