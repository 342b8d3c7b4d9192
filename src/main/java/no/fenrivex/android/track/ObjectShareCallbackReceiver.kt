/*
 * Receives the broadcast the system share chooser sends after the user picks a target app, and
 * records a Pulse share event for the shared ad. The chosen app's package name selects one of four
 * ShareTracking builders. The ad id and vertical come from the broadcast's extras. The
 * PulseTrackerHelper is resolved from Koin on each broadcast.
 */
package no.fenrivex.android.track

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import no.fenrivex.android.track.domain.ShareTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ObjectShareCallbackReceiver : BroadcastReceiver(), KoinComponent {

    override fun onReceive(context: Context, intent: Intent) {
        val chosenComponent = intent.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName
        // Without a chosen component nothing is tracked.
        chosenComponent?.packageName?.let { packageName ->
            val adId = intent.getLongExtra("AD_ID", 0L)
            // A missing VERTICAL becomes an empty string, while a missing SUB_VERTICAL stays null
            // in PulseVertical.
            val vertical = intent.getStringExtra("VERTICAL").orEmpty()
            val subVertical = intent.getStringExtra("SUB_VERTICAL")
            val pulseVertical = PulseVertical(vertical, subVertical)
            val tracker: PulseTrackerHelper = get()
            // Branches are tried in order, so a com.twitter package always takes the Twitter case
            // first. For example, com.facebook.orca falls to the IM case and com.facebook.katana
            // to the Facebook case; anything unmatched is tracked as other.
            when {
                packageName.startsWith("com.facebook.katana") -> {
                    tracker.track(ShareTracking.trackShareObjectOnFacebook(adId, pulseVertical))
                }
                packageName.startsWith("com.twitter") -> {
                    tracker.track(ShareTracking.trackShareObjectOnTwitter(adId, pulseVertical))
                }
                packageName.launchesPopularIMApp() -> {
                    tracker.track(ShareTracking.trackShareObjectInIMApp(adId, pulseVertical))
                }
                else -> {
                    tracker.track(ShareTracking.trackShareObjectOther(adId, pulseVertical))
                }
            }
        }
    }

    private fun String.launchesPopularIMApp(): Boolean {
        return startsWith("com.twitter") ||
            startsWith("com.Slack") ||
            startsWith("com.google.android.talk") ||
            startsWith("com.facebook.orca") ||
            startsWith("com.google.android.apps.messaging") ||
            startsWith("com.skype")
    }
}
