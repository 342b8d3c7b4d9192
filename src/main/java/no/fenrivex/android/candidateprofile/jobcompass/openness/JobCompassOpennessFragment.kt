/*
 * Hosts the openness screen. The fragment returns a ComposeView that renders
 * JobCompassOpennessView inside NMPTheme with a Koin-provided view model. It also exposes the
 * screen's deeplink URI.
 */
package no.fenrivex.android.candidateprofile.jobcompass.openness

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.oblera.nmp.warp.NMPTheme

import org.koin.androidx.viewmodel.ext.android.viewModel

class JobCompassOpennessFragment : Fragment() {

    /**
     * The Koin delegate scopes this instance to the fragment, so it survives configuration
     * changes.
     */
    private val viewModel: JobCompassOpennessViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            NMPTheme {
                JobCompassOpennessView(viewModel)
            }
        }
    }

    companion object {
        fun createDeeplink(): Uri {
            return Uri.parse("app://job/jobcompass_openness")
        }
    }
}
