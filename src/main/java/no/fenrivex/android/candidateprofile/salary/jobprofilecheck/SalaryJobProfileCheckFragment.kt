package no.fenrivex.android.candidateprofile.salary.jobprofilecheck

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination salary_job_profile_check of the salary_job_profile_check_graph nav graph, opened by its deeplink
 * app://job/salary_job_profile_check. Only its navigation entry is here; its part adds the screen.
 */
class SalaryJobProfileCheckFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/salary_job_profile_check")
    }
}
