/*
 * Keeps only the validation errors whose qualityType is exactly "SCHEMA", in their original order;
 * an empty list gives an empty list.
 */
package com.oblera.pulse.android.unicorn.network.extensions

import com.oblera.pulse.android.unicorn.domain.model.PulseEventValidationError

internal fun List<PulseEventValidationError>.getOnlySchemaValidationErrors(): List<PulseEventValidationError> {
    val onlySchemaErrors = ArrayList<PulseEventValidationError>()

    for (error in this) {
        val qualityType = error.qualityType
        if (qualityType == "SCHEMA") {
            onlySchemaErrors.add(error)
        }
    }

    return onlySchemaErrors
}
