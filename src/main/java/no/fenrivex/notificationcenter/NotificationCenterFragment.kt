package no.fenrivex.notificationcenter

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination notification_center of the notification_center_graph nav graph (the notifications
 * tab), opened by its deeplink app://notification-center. Only its navigation entry is here; its part
 * adds the screen.
 */
class NotificationCenterFragment : Fragment() {
    companion object {
        fun createDeeplink(showBackButton: Boolean = false): Uri =
            buildDeeplink("app://notification-center", "showBackButton" to showBackButton.toString())
    }
}
