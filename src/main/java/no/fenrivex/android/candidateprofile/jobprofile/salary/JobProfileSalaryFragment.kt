package no.fenrivex.android.candidateprofile.jobprofile.salary

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink
import theme.FinnTheme

/**
 * The destination job_profile_salary of the new_job_profile_graph nav graph, opened by its deeplink
 * app://job/job_profile_salary: the salaries of the user's job profile.
 */
class JobProfileSalaryFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The salary list is the legacy profile's, which reads FinnTheme's colours and type.
            setContent { NMPTheme { FinnTheme { JobProfileSalaryScreen() } } }
        }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/job_profile_salary")
    }
}
