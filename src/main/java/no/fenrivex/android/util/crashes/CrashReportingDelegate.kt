package no.fenrivex.android.util.crashes

import android.util.Log

/**
 * Where non-fatal reports go: the log, with the custom keys set for them. Returns whether a report
 * was sent.
 */
object CrashReportingDelegate {
    private const val TAG = "CrashReporting"
    private val customKeys = mutableMapOf<String, String>()

    @Synchronized
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    @Synchronized
    fun resetCustomKey(key: String) {
        customKeys.remove(key)
    }

    @Synchronized
    fun sendException(throwable: Throwable): Boolean {
        Log.w(TAG, "Non-fatal $customKeys", throwable)
        return true
    }

    @Synchronized
    fun sendCriticalException(throwable: Throwable): Boolean {
        Log.e(TAG, "Critical $customKeys", throwable)
        return true
    }
}
