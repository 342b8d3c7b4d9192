/*
 * Keeps a random device id made anew each time the process starts, and the last treatment header
 * values. @Volatile lets other threads see updates, and a null header leaves the previous value in
 * place.
 */
package no.fenrivex.android

import java.util.UUID

/** The A/B test treatments the gateway assigns to this device. */
object ABTesting {
    private val deviceId: String = UUID.randomUUID().toString()

    @Volatile
    var testTreatments: String? = null
        private set

    @Volatile
    var experimentTreatments: String? = null
        private set

    @JvmStatic
    fun getDeviceId(): String = deviceId

    @JvmStatic
    fun updateTestTreatments(header: String?) {
        if (header != null) testTreatments = header
    }

    @JvmStatic
    fun updateFinnExperimentTestTreatments(header: String?) {
        if (header != null) experimentTreatments = header
    }
}
