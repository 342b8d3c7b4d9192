/*
 * Pairs the four consent purposes with an optional source and compares advertising opt-in between
 * snapshots.
 */
package com.oblera.pulse.tracker.consents

data class Consents(
    val purposes: ConsentPurposes,
    val source: ConsentSource?
) {
    fun isAdvertisingConsentAccepted(): Boolean = purposes.advertisingConsentPurpose.optIn

    /**
     * A null previous snapshot counts as a change and returns true.
     */
    fun isAdvertisingConsentChanged(oldConsents: Consents?) =
        oldConsents?.run {
            oldConsents.isAdvertisingConsentAccepted() != this@Consents.isAdvertisingConsentAccepted()
        }
            ?: true
}
