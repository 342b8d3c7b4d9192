/*
 * Shows a Compose screen inside a fragment, handing it a Koin-supplied view model and the tab
 * taken from the navigation arguments, and builds the deep link that opens it.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class JobProfileComponentsFragment : Fragment() {

    private val viewModel: JobProfileComponentsViewModel by viewModel()
    private val args: JobProfileComponentsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built each time the fragment's view is created.
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobProfileComponentsView(
                        viewModel = viewModel,
                        tab = args.defaultTab
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The tab goes into the link by enum name, so NEXT_ROLE yields defaultTab=NEXT_ROLE;
         * renaming a constant changes the link.
         */
        fun createDeeplink(
            defaultTab: JobProfileComponentsTab = JobProfileComponentsTab.NEXT_ROLE
        ) = Uri.parse("app://job/job_profile_components?defaultTab=${defaultTab.name}")
    }
}
