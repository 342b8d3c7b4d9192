package no.fenrivex.android.candidateprofile.applicationhistory

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination job_application_history of the new_job_profile_graph nav graph, opened by its deeplink
 * app://job/application_history. Only its navigation entry is here; its part adds the screen.
 */
class ApplicationHistoryFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/application_history")
    }
}
