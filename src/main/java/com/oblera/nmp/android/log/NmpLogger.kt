package com.oblera.nmp.android.log

/**
 * Logging abstraction implemented by [NmpLogWrapper] and [NoOpNmpLogger].
 */
interface NmpLogger {
    /**
     * d, i and dLocalOnly take finished text: no format arguments are accepted.
     */
    fun e(source: Any, throwable: Throwable)
    fun d(tag: String, format: String)
    fun i(tag: String, format: String)
    fun dLocalOnly(tag: String, format: String)
}
