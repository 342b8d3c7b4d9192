/*
 * Hosts the job compass employment screen as a fragment. It builds a Compose view themed with
 * NMPTheme, hands it a Koin-provided view model and offers a fixed deep-link URI for the screen.
 */
package no.fenrivex.android.candidateprofile.jobcompass.employment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class JobCompassEmploymentFragment : Fragment() {

    /**
     * Koin creates this lazily on first access, which happens inside composition, and scopes it to
     * this fragment.
     */
    private val viewModel: JobProfileComponentsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobCompassEmploymentView(model = viewModel)
                }
            }
        }
    }

    companion object {
        /**
         * Returns the same constant URI on every call, with no parameters encoded.
         */
        fun createDeeplink(): Uri {
            return Uri.parse("app://job/jobcompass_employment")
        }
    }
}
