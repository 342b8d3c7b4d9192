package com.oblera.nmp.android.log

/**
 * [NmpLogger] that forwards to [NmpLog].
 */
class NmpLogWrapper : NmpLogger {
    /**
     * d and i pass no arguments, so messages reach NmpLog verbatim even if they contain '%'.
     */
    override fun e(tag: Any, throwable: Throwable) {
        NmpLog.e(tag, throwable)
    }

    override fun d(tag: String, message: String) {
        NmpLog.d(tag, message)
    }

    override fun i(tag: String, message: String) {
        NmpLog.i(tag, message)
    }

    override fun dLocalOnly(tag: String, message: String) {
        NmpLog.dLocalOnly(tag, message)
    }

    /** The same as e(tag, throwable), for callers that name the throwable "message". */
    fun e(tag: String, message: Throwable) = e(tag as Any, message)
}
