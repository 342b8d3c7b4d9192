/*
 * Hosts the compass's skills step as a fragment whose view is a ComposeView showing
 * JobCompassSkillsView inside NMPTheme, with its view model supplied by Koin.
 */
package no.fenrivex.android.candidateprofile.jobcompass.skills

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
 * The compass's skills step, the destination jobcompass_skills of the new_job_profile_graph nav
 * graph, opened by its deeplink app://job/jobcompass_skills.
 */
class JobCompassSkillsFragment : Fragment() {

    /**
     * Resolved lazily by Koin and scoped to this fragment, so the same instance serves the view
     * across configuration changes.
     */
    private val viewModel: JobCompassSkillsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobCompassSkillsView(viewModel)
                }
            }
        }

    companion object {
        /**
         * Passes the step's deeplink string through buildDeeplink to get the Uri that opens this
         * step.
         */
        fun createDeeplink(): Uri = buildDeeplink("app://job/jobcompass_skills")
    }
}
