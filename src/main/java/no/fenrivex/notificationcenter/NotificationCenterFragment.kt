/*
 * Hosts the notification centre in a ComposeView inside a fragment. It reads the showBackButton
 * argument, then renders NotificationsCenterScreen inside NMPTheme with the login state collected
 * from the injected LoginState. The companion builds the deeplink that carries the same argument
 * as text.
 */
package no.fenrivex.notificationcenter

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.authdata.LoginState
import org.koin.android.ext.android.inject

/**
 * The destination notification_center of the notification_center_graph nav graph (the notifications
 * tab), opened by its deeplink app://notification-center: the notification centre, or its login prompt.
 */
class NotificationCenterFragment : Fragment() {
    private val loginState: LoginState by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // No arguments, or no such key, means no back button.
            val showBackButton = arguments?.getBoolean("showBackButton") ?: false
            setContent {
                NMPTheme {
                    // Collection follows the fragment's lifecycle, so the screen recomposes when
                    // the user logs in or out while it is shown.
                    val loggedIn by loginState.isLoggedInFlow().collectAsStateWithLifecycle()
                    NotificationsCenterScreen(isLoggedIn = loggedIn, showBackButton = showBackButton, inflater = inflater)
                }
            }
        }

    companion object {
        /**
         * The flag travels in the deeplink as the text "true" or "false".
         */
        fun createDeeplink(showBackButton: Boolean = false): Uri =
            buildDeeplink("app://notification-center", "showBackButton" to showBackButton.toString())
    }
}
