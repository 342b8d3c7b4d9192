// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), whose crash-report
// server can't be had; the registry serves the SDK, and replacing this stand-in with it is left to do.
// Breadcrumb lines go to the device log instead of the server.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.i("FirebaseCrashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
