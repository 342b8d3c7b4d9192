package no.fenrivex.messaging.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.messaging.R

/**
 * The destination messaging of the messaging_graph nav graph (the messages tab), opened by its
 * deeplink app://messaging. It holds the inbox ([MessagingFragment]); a conversation or an ad's
 * conversations open as destinations of their own.
 */
class MessagingContainerFragment : Fragment(R.layout.messaging_container), ScrollableFragment {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (childFragmentManager.findFragmentById(R.id.inbox) == null) {
            childFragmentManager.beginTransaction().replace(R.id.inbox, MessagingFragment()).commitNow()
        }
    }

    override fun scrollToTop() {
        (childFragmentManager.findFragmentById(R.id.inbox) as? ScrollableFragment)?.scrollToTop()
    }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://messaging")
    }
}
