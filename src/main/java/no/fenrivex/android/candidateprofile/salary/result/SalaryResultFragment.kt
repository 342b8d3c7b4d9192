package no.fenrivex.android.candidateprofile.salary.result

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination salary_result of the salary_result_graph nav graph, opened by its deeplink
 * app://job/salary_result. Only its navigation entry is here; its part adds the screen.
 */
class SalaryResultFragment : Fragment() {
    companion object {
        fun createDeeplink(id: Long): Uri = buildDeeplink("app://job/salary_result", "id" to id.toString())
    }
}
