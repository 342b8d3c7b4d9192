/*
 * Hosts the job compass education screen as Compose UI inside a fragment and hands it a view model
 * resolved through Koin. A companion function supplies the fixed deep link URI that opens this
 * screen.
 */
package no.fenrivex.android.candidateprofile.jobcompass.education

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

class JobCompassEducationFragment : Fragment() {
    /**
     * Resolved lazily on first access and scoped to this fragment, so the same instance survives
     * configuration changes while the fragment lives.
     */
    private val viewModel: JobProfileComponentsViewModel by viewModel()

    companion object {
        fun createDeeplink(): Uri {
            return Uri.parse("app://job/jobcompass_education")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobCompassEducationView(
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}
