/*
 * Hosts the job compass results screen as a fragment whose whole UI is Compose. The view model
 * comes from Koin, and onCreateView hands it straight to JobCompassResultsView inside NMPTheme.
 */
package no.fenrivex.android.candidateprofile.jobcompass.results

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class JobCompassResultsFragment : Fragment() {

    /**
     * The Koin delegate resolves the view model lazily on first access and ties it to this
     * fragment's lifecycle.
     */
    private val viewModel: JobCompassResultsViewModel by viewModel()

    companion object {
        // Parses a new Uri from the fixed app link on each call.
        fun createDeeplink(): Uri = Uri.parse("app://job/jobcompass_results")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // No XML layout is inflated, so inflater and container go unused.
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobCompassResultsView(viewModel)
                }
            }
        }
    }
}
