package com.oblera.nmp.android.log

/**
 * Logging abstraction implemented by [NmpLogWrapper] and [NoOpNmpLogger].
 */
interface NmpLogger {
    /**
     * d, i and dLocalOnly take finished text: no format arguments are accepted.
     */
    fun e(tag: Any, throwable: Throwable)
    fun d(tag: String, message: String)
    fun i(tag: String, message: String)
    fun dLocalOnly(tag: String, message: String)
}
