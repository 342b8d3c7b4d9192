package com.oblera.nmp.foundation.adinput.eid

/**
 * Hands the outcome of an eID verification back to the flow that asked for it: the flow sets its listener before
 * it opens the verification screen, and the screen reports whether the user was verified. A listener hears one
 * outcome.
 */
object EidResultHandler {
    private var listener: ((Boolean) -> Unit)? = null

    fun setEidResultListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun handleResult(isSuccess: Boolean) {
        val current = listener ?: return
        listener = null
        current(isSuccess)
    }
}
