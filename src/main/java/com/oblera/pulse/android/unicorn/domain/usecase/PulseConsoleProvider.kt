/*
 * Declares a suspending contract that turns an event's JSON text into a validation URL, or null
 * when none is given.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.PulseConsoleValidationUrl

internal interface PulseConsoleProvider {

    suspend fun requestValidationUrl(
        eventJson: String
    ): PulseConsoleValidationUrl?
}
