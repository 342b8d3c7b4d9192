package no.fenrivex.android.candidateprofile.jobcompass.skills

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination jobcompass_skills of the new_job_profile_graph nav graph, opened by its deeplink
 * app://job/jobcompass_skills. Only its navigation entry is here; its part adds the screen.
 */
class JobCompassSkillsFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/jobcompass_skills")
    }
}
