package no.fenrivex.android.auth

/** Where VerificationManager keeps the time (epoch milliseconds) of the user's last verification. */
interface VerificationStore {
    fun getTimeOfVerification(): Long
    fun saveTimeOfVerification(time: Long)
    fun clear()
}
