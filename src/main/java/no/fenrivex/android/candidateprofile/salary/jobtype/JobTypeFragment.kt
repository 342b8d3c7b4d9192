package no.fenrivex.android.candidateprofile.salary.jobtype

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination job_type of the job_type_graph nav graph, opened by its deeplink
 * app://job/salary_job_type. Only its navigation entry is here; its part adds the screen.
 */
class JobTypeFragment : Fragment() {
    companion object {
        fun createDeeplink(id: Long): Uri = buildDeeplink("app://job/salary_job_type", "id" to id.toString())
    }
}
