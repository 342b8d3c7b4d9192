/*
 * Hosts the job title check as Compose inside a fragment. It passes the navigation arguments
 * structuredTitle and id, along with the view model Koin provides, to JobTitleCheckView.
 */
package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination job_title_check of the job_title_check_graph nav graph, reached by
 * SalaryEmploymentFragmentDirections.toJobTitleCheck with the entered title and the employment's id.
 */
class JobTitleCheckFragment : Fragment() {
    /**
     * Koin scopes the view model to this fragment, so it survives configuration changes.
     */
    private val viewModel: JobTitleCheckViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // requireArguments throws if the fragment has no arguments. A missing title becomes an
            // empty string, and a missing id reads as 0L.
            val arguments = requireArguments()
            setContent {
                NMPTheme { JobTitleCheckView(viewModel, arguments.getString("structuredTitle").orEmpty(), arguments.getLong("id")) }
            }
        }
}
