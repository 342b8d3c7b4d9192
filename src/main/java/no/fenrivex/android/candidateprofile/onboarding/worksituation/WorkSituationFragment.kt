/*
 * Hosts the work-situation screen in a Fragment by returning a ComposeView that draws
 * WorkSituationView inside NMPTheme. The view gets a Koin-provided WorkSituationViewModel and the
 * isOnboarding flag from the navigation arguments. The companion builds a deep-link Uri that
 * carries the same flag as a query parameter.
 */
package no.fenrivex.android.candidateprofile.onboarding.worksituation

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

class WorkSituationFragment : Fragment() {
    private val viewModel by viewModel<WorkSituationViewModel>()
    /**
     * Resolved lazily from the fragment's arguments, so it is first read when the content is
     * composed.
     */
    private val args by navArgs<WorkSituationFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    WorkSituationView(viewModel, args.isOnboarding)
                }
            }
        }
    }

    companion object {
        fun createDeeplink(isOnboarding: Boolean): Uri {
            return Uri.Builder().apply {
                encodedPath("app://job/onboarding_work_situation")
                appendQueryParameter("isOnboarding", isOnboarding.toString())
            }.build()
        }
    }
}
