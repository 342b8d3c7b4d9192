/*
 * Declares a public suspending contract that validates one event given as JSON text, with a
 * nullable result.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation

interface PulseEventValidationProvider {

    suspend fun validate(
        eventJson: String
    ): PulseEventValidation?
}
