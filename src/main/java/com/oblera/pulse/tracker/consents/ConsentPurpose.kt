/*
 * Models one consent purpose as a status, an optional id serialized as "@id", and an opt-in flag
 * tied to the status. Every constructor goes through the private primary one, whose init block
 * recomputes optIn from status and discards the optIn argument.
 */
package com.oblera.pulse.tracker.consents

import com.google.gson.annotations.SerializedName

data class ConsentPurpose private constructor(
    var status: ConsentStatus,
    @SerializedName("@id") var id: String?,
    var optIn: Boolean,
) {
    // optIn is derived from the status
    init {
        optIn = when (status) {
            ConsentStatus.ACCEPTED -> true
            ConsentStatus.REJECTED -> false
            ConsentStatus.UNKNOWN -> false
        }
    }

    @Deprecated("Use the constructor with the [ConsentStatus] parameter instead.")
    constructor(
        id: String?,
        optIn: Boolean
    ) : this(status = ConsentStatus.UNKNOWN, id = id, optIn = optIn) {
        // Secondary bodies run after init, which has already set optIn to false for UNKNOWN; e.g.
        // optIn = true gives status ACCEPTED and restores optIn to true.
        status = when (optIn) {
            true -> ConsentStatus.ACCEPTED
            false -> ConsentStatus.REJECTED
        }
        this.optIn = optIn
    }

    @Deprecated("Use the constructor with the [ConsentStatus] parameter instead.")
    constructor(
        optIn: Boolean
    ) : this(status = ConsentStatus.UNKNOWN, id = null, optIn = optIn) {
        status = when (optIn) {
            true -> ConsentStatus.ACCEPTED
            false -> ConsentStatus.REJECTED
        }
        this.optIn = optIn
    }

    constructor(
        consentStatus: ConsentStatus
    ) : this(status = consentStatus, id = null, optIn = false) {
        // Gives the same result init already produced, so status and optIn stay consistent.
        this.optIn = when (consentStatus) {
            ConsentStatus.ACCEPTED -> true
            ConsentStatus.REJECTED -> false
            ConsentStatus.UNKNOWN -> false
        }
        this.status = consentStatus
    }

    constructor(
        consentStatus: ConsentStatus,
        id: String?
    ) : this(status = consentStatus, id = id, optIn = false) {
        this.optIn = when (consentStatus) {
            ConsentStatus.ACCEPTED -> true
            ConsentStatus.REJECTED -> false
            ConsentStatus.UNKNOWN -> false
        }
    }
}
