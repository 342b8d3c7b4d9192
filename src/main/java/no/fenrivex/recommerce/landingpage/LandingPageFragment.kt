/*
 * Hosts a Compose landing page for a navigation link and carries its web view state across pause,
 * resume and recreation. onPause has the handler write its state into a fresh Bundle kept in
 * webViewState, and onResume feeds it back. onSaveInstanceState stores that bundle under
 * "webViewState" so onCreateView can restore it into a new handler.
 */
package no.fenrivex.recommerce.landingpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.recommerce.landingpage.ui.LandingPageScreen

class LandingPageFragment : Fragment() {
    private lateinit var hybridHandler: LandingPageHandler
    private var webViewState: Bundle? = null
    private val navArgs: LandingPageFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // A new handler is built on each view creation, so earlier state survives only through the
        // saved bundle.
        hybridHandler = LandingPageHandler(context, emptyList())

        savedInstanceState?.getBundle("webViewState")?.let {
            hybridHandler.onLoadState(it)
        }

        setContent {
            NMPTheme {
                LandingPageScreen(
                    context = requireContext(),
                    link = navArgs.link,
                    handler = hybridHandler
                )
            }
        }
    }

    /**
     * Nothing is written until onPause has run at least once, since webViewState starts as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        webViewState?.let {
            outState.putBundle("webViewState", it)
        }
    }

    override fun onResume() {
        webViewState?.let {
            hybridHandler.onLoadState(it)
        }

        super.onResume()
    }

    override fun onPause() {
        // Each pause replaces the previous snapshot.
        Bundle().also { state ->
            hybridHandler.onSaveState(state)
            webViewState = state
        }

        super.onPause()
    }
}
