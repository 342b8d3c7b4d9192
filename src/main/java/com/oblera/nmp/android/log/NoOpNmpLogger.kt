/*
 * Implements every NmpLogger method with an empty body, discarding all messages and throwables so
 * callers can log with no output.
 */
package com.oblera.nmp.android.log

class NoOpNmpLogger : NmpLogger {

    override fun e(tag: Any, throwable: Throwable) {
        // no-op
    }

    override fun d(tag: String, message: String) {
        // no-op
    }

    override fun i(tag: String, message: String) {
        // no-op
    }

    override fun dLocalOnly(tag: String, message: String) {
        // no-op
    }
}
