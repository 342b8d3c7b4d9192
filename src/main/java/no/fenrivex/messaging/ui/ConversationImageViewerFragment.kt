/*
 * Shows one conversation attachment full screen in Compose, taking its path and mimeType from the
 * navigation arguments. The bottom bar stays hidden for as long as the view lifecycle lasts, and
 * dismissing the viewer goes back through the app navigator.
 */
package no.fenrivex.messaging.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.navigator
import no.fenrivex.nmpmessaging.conversation.ConversationImageViewer

class ConversationImageViewerFragment : Fragment() {

    private val args: ConversationImageViewerFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The observer is bound to the view lifecycle, so it is added again on each view
        // recreation.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    ConversationImageViewer(
                        path = args.path,
                        mimeType = args.mimeType,
                        onDismiss = { context.navigator.goBack(context) },
                    )
                }
            }
        }
    }
}
