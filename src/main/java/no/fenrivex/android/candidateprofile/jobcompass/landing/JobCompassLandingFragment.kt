/*
 * Hosts the job compass landing screen as a fragment. It builds a themed Compose view and passes
 * it two Koin-provided view models: one for the landing state and one for CV parsing. A companion
 * function returns the screen's fixed deep-link URI.
 */
package no.fenrivex.android.candidateprofile.jobcompass.landing

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.candidateprofile.jobprofile.cv.CVParsingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class JobCompassLandingFragment : Fragment() {

    private val viewModel: JobCompassLandingViewModel by viewModel()
    /**
     * This is a separate Koin view model, also scoped to this fragment and created lazily when the
     * view first reads it.
     */
    private val cvParsingViewModel: CVParsingViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobCompassLandingView(viewModel = viewModel, cvParsingViewModel = cvParsingViewModel)
                }
            }
        }
    }

    companion object {
        /**
         * The URI is a constant with no arguments, so the landing screen opens without parameters.
         */
        fun createDeeplink(): Uri {
            return Uri.parse("app://job/jobcompass_landing")
        }
    }
}
