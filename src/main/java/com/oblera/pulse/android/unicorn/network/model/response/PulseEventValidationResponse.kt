/*
 * Holds the list of validation errors that the validation endpoint returns.
 */
package com.oblera.pulse.android.unicorn.network.model.response

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidationError

data class PulseEventValidationResponse(
    val errors: List<PulseEventValidationError>
)
