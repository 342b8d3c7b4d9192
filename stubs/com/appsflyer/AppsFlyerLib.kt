/*
 * Stand-in for the AppsFlyer install-attribution SDK, which no registry serves here. It keeps the
 * SDK's order (init, then start, then events) and logs what would be sent; an event before start
 * is refused through the listener, as the SDK does. Nothing leaves the device.
 */
package com.appsflyer

import android.content.Context
import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener

/** Receives the install's conversion data; the stand-in has none to give. */
interface AppsFlyerConversionListener

class AppsFlyerLib private constructor() {
    private var devKey: String? = null
    private var started = false
    private var debugLog = false

    fun setDebugLog(enabled: Boolean) {
        debugLog = enabled
    }

    fun init(key: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        devKey = key
        return this
    }

    fun start(context: Context) {
        started = devKey != null
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?, listener: AppsFlyerRequestListener?) {
        if (!started) {
            listener?.onError(NOT_STARTED, "the SDK was not started")
            return
        }
        if (debugLog) Log.d("AppsFlyer", "$eventName $eventValues")
        listener?.onSuccess()
    }

    companion object {
        private const val NOT_STARTED = 41
        private val shared by lazy { AppsFlyerLib() }

        @JvmStatic
        fun getInstance(): AppsFlyerLib = shared
    }
}
