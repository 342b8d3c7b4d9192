package com.oblera.nmp.mobility.landingpage

/** The outcome of a landing-page call: its data, or the failure that stopped it. */
sealed class MobilityResult<out T> {
    data class Success<out T>(val data: T) : MobilityResult<T>()

    data class Error(val cause: Throwable) : MobilityResult<Nothing>()
}
