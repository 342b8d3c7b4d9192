/*
 * Hands out a Handler for the main thread, preferring one set through overrideHandler.
 */
package no.fenrivex.trust.core.config

import android.os.Handler
import android.os.Looper

object HandlerMainLooperProvider {

    private var handlerMainLooperOverride: Handler? = null

    fun overrideHandler(handler: Handler) {
        handlerMainLooperOverride = handler
    }

    fun getHandler(): Handler {

        // Without an override, each call builds a new Handler on the main looper.
        return handlerMainLooperOverride ?: Handler(Looper.getMainLooper())

    }

}
