package no.fenrivex.android.notifications

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.birkett.controllers.Controller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageRepository
import no.fenrivex.android.notifications.tracking.NotificationTracking

/** Brings the count of unseen push messages to the bar's notifications badge while it runs. */
class NotificationCountCollector(private val repository: PushMessageRepository) {
    suspend fun collectInto(badgeUpdater: BottomBarBadgeEventPublisher) {
        repository.count().collect { badgeUpdater.publish(TabKey.NOTIFICATIONS, it) }
    }
}

/**
 * The activity's share of notifications: a start from a notification is tracked and clears that
 * push message; and it keeps the
 * notifications badge at the count of unseen push messages while the activity lives.
 */
class NotificationsController(
    private val activity: Activity,
    private val repository: PushMessageRepository,
    private val collector: NotificationCountCollector,
    private val tracking: NotificationTracking,
    private val badgeUpdater: BottomBarBadgeEventPublisher,
) : Controller() {
    private val scope = CoroutineScope(Dispatchers.Main.immediate + Job())

    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = activity.intent
        if (savedInstanceState == null && intent != null) {
            intent.getStringExtra(EXTRA_NOTIFICATION_TYPE)?.let(tracking::trackNotificationOpened)
            intent.getStringExtra(EXTRA_REFERENCE_ID)?.let { scope.launch { repository.clearById(it) } }
        }
        scope.launch { collector.collectInto(badgeUpdater) }
    }

    override fun onDestroy() {
        scope.cancel()
    }

    companion object {
        const val EXTRA_NOTIFICATION_TYPE = "NOTIFICATION_TYPE"
        const val EXTRA_REFERENCE_ID = "NOTIFICATION_REFERENCE_ID"
        const val EXTRA_CLEAR_ALL = "NOTIFICATION_CLEAR_ALL"
        const val EXTRA_PULSE_TRACKING_PARAMS = "NOTIFICATION_PULSE_TRACKING_PARAMS"

        /** Opening the notification clears the push message [id] of [type]. */
        fun addClearSingleNotification(intent: Intent, id: String?, type: NotificationType) {
            intent.putExtra(EXTRA_NOTIFICATION_TYPE, type.name).putExtra(EXTRA_REFERENCE_ID, id)
        }

        /** Opening the notification clears every push message of [type]. */
        fun addClearAllNotifications(intent: Intent, type: NotificationType) {
            intent.putExtra(EXTRA_NOTIFICATION_TYPE, type.name).putExtra(EXTRA_CLEAR_ALL, true)
        }

        fun addPulseTrackingParams(intent: Intent, params: String) {
            intent.putExtra(EXTRA_PULSE_TRACKING_PARAMS, params)
        }
    }
}
