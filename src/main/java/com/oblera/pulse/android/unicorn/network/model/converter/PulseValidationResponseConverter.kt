/*
 * Turns a validation response into the domain result and keeps only the schema validation errors.
 */
package com.oblera.pulse.android.unicorn.network.model.converter

import com.google.gson.Gson
import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidation
import com.oblera.pulse.android.unicorn.network.extensions.getOnlySchemaValidationErrors
import com.oblera.pulse.android.unicorn.network.model.response.PulseEventValidationResponse

/**
 * Keeps the schema errors, with the JSON text of those errors for the status explanation.
 */
class PulseValidationResponseConverter :
    ResponseConverter<PulseEventValidationResponse, PulseEventValidation>() {

    override fun convert(response: PulseEventValidationResponse): PulseEventValidation {
        // A null error list becomes empty, so a response without errors yields a validation with
        // no errors.
        val errors = response.errors.orEmpty().getOnlySchemaValidationErrors()
        // Serialises a new response holding only the kept errors, so the JSON text leaves out the
        // filtered ones; a fresh Gson is built on each call.
        return PulseEventValidation(errors, Gson().toJson(PulseEventValidationResponse(errors)))
    }
}
