package no.fenrivex.android.notifications.push

import no.fenrivex.android.notifications.push.notificationtypes.NmpNotification
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage

/** Reads a push message's data payload: its "type" names the [NotificationType] and which notification shows it. */
class NotificationResolver(private val notifications: Map<NotificationType, NmpNotification<out PushMessage>>) {
    fun resolveType(data: Map<String, String>): NotificationType =
        NotificationType.entries.firstOrNull { it.name.equals(data["type"], ignoreCase = true) } ?: NotificationType.UNKNOWN

    /** The notification for [data] with the message it shows, or null when the type has none or the payload is incomplete. */
    fun resolve(data: Map<String, String>): Pair<NmpNotification<PushMessage>, PushMessage>? {
        val type = resolveType(data)
        @Suppress("UNCHECKED_CAST")
        val notification = notifications[type] as? NmpNotification<PushMessage> ?: return null
        val message = PushMessage.fromData(type, data) ?: return null
        return notification to message
    }
}
