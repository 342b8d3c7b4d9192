package no.fenrivex.android.candidateprofile.jobcompass.preferences

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination jobcompass_preferences of the new_job_profile_graph nav graph, opened by its deeplink
 * app://job/jobcompass_preferences. Only its navigation entry is here; its part adds the screen.
 */
class JobCompassPreferencesFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/jobcompass_preferences")
    }
}
