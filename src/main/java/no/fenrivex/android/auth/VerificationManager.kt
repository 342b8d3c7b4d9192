/*
 * Tracks a short-lived user verification. An intent flagged as verified records the current time,
 * and the user counts as verified for two minutes after that. Clearing empties the store.
 */
package no.fenrivex.android.auth

import android.content.Intent
import no.fenrivex.authdata.LoginState
import java.util.Date

private const val VERIFIED_INTENT_KEY = "verified"

private const val VERIFICATION_GRACE_PERIOD = 2 * 60 * 1000L  // 2 minutes

class VerificationManager(
    private val verificationStore: VerificationStore,
    private val loginState: LoginState
) {

    fun userIsTemporarilyVerified(): Boolean {
        val currentTime = Date().time
        // True only while less than two minutes have passed: a verification at 1,000,000 ms stays
        // valid until just before 1,120,000 ms.
        return verificationStore.getTimeOfVerification() + VERIFICATION_GRACE_PERIOD > currentTime
    }

    fun handleVerification(intent: Intent) {
        val isVerification = intent.getBooleanExtra(VERIFIED_INTENT_KEY, false)

        if (isVerification) {
            loginState.onUserDataChanged() // to indicate that the user is now verified
            val currentTime = Date().time
            verificationStore.saveTimeOfVerification(currentTime)
        }
    }

    fun clearVerification() {
        verificationStore.clear()
    }
}
