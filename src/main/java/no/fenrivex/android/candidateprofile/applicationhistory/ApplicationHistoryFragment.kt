/*
 * Hosts the application history screen as a Compose view. The view model comes from Koin, is
 * scoped to this fragment, survives configuration changes, and is created when the composition
 * first reads it.
 */
package no.fenrivex.android.candidateprofile.applicationhistory

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.candidateprofile.applicationhistory.ui.ApplicationHistoryView
import no.fenrivex.android.navigation.buildDeeplink
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination job_application_history of the new_job_profile_graph nav graph, opened by its deeplink
 * app://job/application_history: the user's sent applications.
 */
class ApplicationHistoryFragment : Fragment() {
    private val viewModel: ApplicationHistoryViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { NMPTheme { ApplicationHistoryView(viewModel) } }
        }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/application_history")
    }
}
