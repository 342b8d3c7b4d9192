/*
 * Holds a single mutable URL, which may be null.
 */
package com.oblera.pulse.android.unicorn.domain.model

data class PulseConsoleValidationUrl(
    var url: String?
)
