/*
 * Holds one mutable event string as a request payload model.
 */
package com.oblera.pulse.android.unicorn.network.model.request

data class PulseConsoleTokenRequest(
    var event: String
)
