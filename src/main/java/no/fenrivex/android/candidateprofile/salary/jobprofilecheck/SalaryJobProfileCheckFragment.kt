package no.fenrivex.android.candidateprofile.salary.jobprofilecheck

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination salary_job_profile_check of the salary_job_profile_check_graph nav graph, opened by its deeplink
 * app://job/salary_job_profile_check: which of the job profile's employments the salary is for.
 */
class SalaryJobProfileCheckFragment : Fragment() {
    private val viewModel: JobProfileCheckViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { NMPTheme { JobProfileCheckView(viewModel) } }
        }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/salary_job_profile_check")
    }
}
