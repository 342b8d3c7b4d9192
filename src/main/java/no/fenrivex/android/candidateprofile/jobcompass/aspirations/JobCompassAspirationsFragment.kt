/*
 * Hosts the job compass aspirations screen in a fragment, wrapping JobCompassAspirationsView in
 * NMPTheme and passing it a Koin-provided view model.
 */
package no.fenrivex.android.candidateprofile.jobcompass.aspirations

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class JobCompassAspirationsFragment : Fragment() {

    private val viewModel by viewModel<JobCompassAspirationsViewModel>()

    companion object {
        // Returns a fixed app-scheme URI, parsed anew on each call.
        fun createDeeplink(): Uri = Uri.parse("app://job/jobcompass_aspirations")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code, not inflated, and its content is set at creation.
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobCompassAspirationsView(viewModel = viewModel)
                }
            }
        }
    }
}
