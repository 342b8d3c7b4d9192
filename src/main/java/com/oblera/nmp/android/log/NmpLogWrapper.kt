package com.oblera.nmp.android.log

/**
 * [NmpLogger] that forwards to [NmpLog].
 */
internal class NmpLogWrapper : NmpLogger {
    /**
     * d and i pass no arguments, so messages reach NmpLog verbatim even if they contain '%'.
     */
    override fun e(source: Any, throwable: Throwable) {
        NmpLog.e(source, throwable)
    }

    override fun d(tag: String, format: String) {
        NmpLog.d(tag, format)
    }

    override fun i(tag: String, format: String) {
        NmpLog.i(tag, format)
    }

    override fun dLocalOnly(tag: String, format: String) {
        NmpLog.dLocalOnly(tag, format)
    }
}
