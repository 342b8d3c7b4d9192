package no.fenrivex.android.notifications.settings

/** The notification channels (and groups) that push messages are posted in. */
object NotificationConfig {
    const val INBOX = "inbox"
}
