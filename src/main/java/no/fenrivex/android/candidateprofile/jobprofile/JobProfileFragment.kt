/*
 * Hosts the job profile Compose screen in a classic fragment: onCreateView returns a ComposeView
 * rendering JobProfileScreen inside NMPTheme, and the companion supplies a fixed deep link URI.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme

class JobProfileFragment : Fragment() {

    companion object {
        fun createDeeplink(): Uri {
            return Uri.parse("app://job/job_profile_new")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A fresh ComposeView is built on each onCreateView; requireContext throws if the fragment
        // is not attached.
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobProfileScreen()
                }
            }
        }
    }
}
