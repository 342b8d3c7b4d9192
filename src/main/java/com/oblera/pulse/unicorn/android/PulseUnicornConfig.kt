package com.oblera.pulse.unicorn.android

import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum

/**
 * if the developer wants to configure the unicorn, these are the configuration options
 * @param enableStickyNotification: if this is true, sticky notification will be there on the device screen
 * @param stickyNotificationType: type of stickyNotification, DETAILED_NOTIFICATION by default
 * @param enablePopupNotification: if true, pulse popup notification will be shown for call and response event.
 * @param enableInvalidEventNotification: if true, pulse popup notification will be shown when there is an invalid event.
 * @param enableFailedEventNotification: if true, pulse popup notification will be shown when there is a failed or blocked request.
 * @param notificationChannelIdConfig: optional custom notification channel ids
 */
data class PulseUnicornConfig(
    var enableStickyNotification: Boolean = true,
    var stickyNotificationType: StickyNotificationEnum = StickyNotificationEnum.DETAILED_NOTIFICATION,
    var enablePopupNotification: Boolean = true,
    var enableInvalidEventNotification: Boolean = true,
    var enableFailedEventNotification: Boolean = true,
    var notificationChannelIdConfig: PulseUnicornNotificationChannelConfig?
)
