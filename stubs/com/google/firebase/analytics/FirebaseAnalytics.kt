/*
 * Stand-in for Firebase Analytics, which no registry serves here: events are written to the log
 * and kept in memory (the latest ones first in [loggedEvents]); nothing leaves the device.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {
    /** An event as it was logged: its name and parameters. */
    class LoggedEvent(val name: String, val params: Bundle?)

    val loggedEvents = CopyOnWriteArrayList<LoggedEvent>()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(0, LoggedEvent(name, params))
        Log.i("FirebaseAnalytics", "$name $params")
    }

    companion object {
        private val shared by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = shared
    }
}
