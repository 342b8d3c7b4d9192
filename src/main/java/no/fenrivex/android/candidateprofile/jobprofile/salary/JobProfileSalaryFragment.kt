package no.fenrivex.android.candidateprofile.jobprofile.salary

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination job_profile_salary of the new_job_profile_graph nav graph, opened by its deeplink
 * app://job/job_profile_salary. Only its navigation entry is here; its part adds the screen.
 */
class JobProfileSalaryFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/job_profile_salary")
    }
}
