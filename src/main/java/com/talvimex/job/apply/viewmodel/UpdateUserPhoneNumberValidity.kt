/*
 * Reducer that overwrites the phone number's validity flag and error message and leaves the rest
 * of the state as it was.
 */
package com.talvimex.job.apply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.updateUserPhoneNumberValidity(
    isValid: Boolean,
    errorMessage: String?,
) {
    reduce {
        // If validityData is null it stays null and nothing changes. A null errorMessage is stored
        // as an empty string.
        state.copy(
            userPhoneNumber = state.userPhoneNumber.copy(
                validityData = state.userPhoneNumber.validityData?.copy(
                    isValid,
                    errorMessage.orEmpty(),
                ),
            ),
        )
    }
}
