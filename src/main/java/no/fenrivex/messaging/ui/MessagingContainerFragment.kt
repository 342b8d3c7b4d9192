package no.fenrivex.messaging.ui

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination messaging of the messaging_graph nav graph (the chat tab), opened by its deeplink
 * app://messaging. Only its navigation entry is here; its part adds the screen.
 */
class MessagingContainerFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://messaging")
    }
}
