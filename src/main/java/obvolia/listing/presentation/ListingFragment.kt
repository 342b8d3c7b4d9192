/*
 * Hosts the listing screen in a ComposeView. The Koin view model's state flow is collected into
 * Compose state and handed to ListingScreen, together with back navigation and refresh.
 */
package obvolia.listing.presentation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The destination listingFragment of the listing_graph nav graph, opened by its deeplink app://listing. */
class ListingFragment : Fragment() {
    private val viewModel: ListingViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Each new state the flow emits recomposes ListingScreen. Because it is a
                    // StateFlow, its current value is the first state shown.
                    val state by viewModel.state.collectAsState()
                    // Back goes through the app navigator, not the fragment manager. refresh is a
                    // method reference, so calling it reruns ListingViewModel.refresh.
                    ListingScreen(
                        navigateUp = { getNavigator(requireContext()).goBack(requireContext()) },
                        refresh = viewModel::refresh,
                        state = state,
                    )
                }
            }
        }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://listing")
    }
}
