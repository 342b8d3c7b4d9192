/*
 * Stand-in for the in-app survey SDK (Refiner), which no registry serves here. It keeps the
 * user it was told about and the screens and events tracked, and logs a survey it is asked to
 * show; no survey is fetched or shown.
 */
package no.fenrivex.android.track

import android.content.Context
import android.util.Log

class RefinerSDK(
    private val appContext: Context,
    private val projectId: String,
    private val verbose: Boolean,
) {
    var identified = false
        private set
    val trackedScreens = mutableListOf<String>()
    val trackedEvents = mutableListOf<String>()

    fun onLaunch() {
        log("launch of project $projectId")
    }

    fun identifyUser() {
        identified = true
    }

    fun resetUser() {
        identified = false
    }

    fun showSurvey(surveyId: String, alwaysShow: Boolean) {
        log("survey $surveyId asked for (always: $alwaysShow); the stand-in shows none")
    }

    fun trackScreen(screenName: String) {
        trackedScreens += screenName
    }

    fun trackEvent(eventName: String) {
        trackedEvents += eventName
    }

    private fun log(message: String) {
        if (verbose) Log.d("Refiner", message)
    }
}
