package com.oblera.nmp.deeplinks

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.oblera.nmp.android.log.NmpLogger
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * Routes the intents the activity receives: each [IntentHandler] is offered the intent in turn,
 * and an `app:` link that none of them takes goes to the navigation graph's deep links.
 */
class ArgumentParser(
    private val activity: FragmentActivity,
    private val tracker: PulseTrackerHelper,
    private val logger: NmpLogger,
    @Suppress("unused") private val eventCollector: EventCollector,
    private val intentHandlers: List<IntentHandler>,
    private val checkVerticalEligibility: CheckVerticalEligibility,
) {
    fun handleIntent(intent: Intent): Boolean {
        val uri = intent.data
        val handler = intentHandlers.firstOrNull { it.handleIntent(intent, this) }
        if (handler != null) {
            logger.d(TAG, "${handler::class.java.simpleName} handled ${intent.action} $uri")
            return true
        }
        if (uri?.scheme != APP_SCHEME) return false
        // An ad link whose vertical this app does not show stays unhandled.
        val adId = uri.getQueryParameter(AD_ID_PARAMETER)?.toLongOrNull()
        if (adId != null && !checkVerticalEligibility.isEligible(adId)) {
            logger.i(TAG, "ad $adId is not shown in the app: $uri")
            return false
        }
        tracker.trackAny(mapOf("@type" to "DeepLink", "url" to uri.toString()))
        return getNavigator(activity).withUri(activity, uri, openExternally = false)
    }

    /** Shows the screens of [history], on top of its tab's start. */
    fun navigate(history: NavigationHistory) {
        getNavigator(activity).setHistory(activity, history)
    }

    companion object {
        private const val TAG = "ArgumentParser"
        const val APP_SCHEME = "app"
        private const val AD_ID_PARAMETER = "adId"
    }
}

/** Tells whether an ad's vertical is one this app shows itself. */
fun interface CheckVerticalEligibility {
    fun isEligible(adId: Long): Boolean
}
