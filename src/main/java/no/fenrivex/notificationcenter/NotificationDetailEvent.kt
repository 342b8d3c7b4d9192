package no.fenrivex.notificationcenter

/** What the notification detail's menu asks of its fragment. */
sealed interface NotificationDetailEvent {
    data object OpenSearch : NotificationDetailEvent
    data object ShowNotificationSettings : NotificationDetailEvent
}
