package com.oblera.pulse.unicorn.android

/**
 * This class is for consumers to set custom notification channel ids instead of unicorn predefined channel ids.
 */
data class PulseUnicornNotificationChannelConfig(
    var stickyNotificationChannelId: String,
    var failedPopUpNotificationChannelId: String,
    var invalidPopUpNotificationChannelId: String
)
