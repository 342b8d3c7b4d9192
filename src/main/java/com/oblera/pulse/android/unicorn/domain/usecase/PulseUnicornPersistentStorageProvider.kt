/*
 * Notification settings that persist between runs: which alerts are on and which sticky
 * notification type is used.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

interface PulseUnicornPersistentStorageProvider {
    var popUpNotificationEnabled: Boolean
    var informAboutInvalidEvents: Boolean
    var informAboutFailedEvents: Boolean
    var stickyNotificationEnabled: Boolean

    /**
     * The name of a StickyNotificationEnum constant.
     */
    var stickyNotificationType: String
}
