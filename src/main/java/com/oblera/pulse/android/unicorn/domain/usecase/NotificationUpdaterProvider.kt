/*
 * Pushes the event counters into the notification and reacts to settings changes.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

interface NotificationUpdaterProvider {

    fun updateNotificationCounters(
        valid: Int,
        invalid: Int,
        failed: Int
    )

    fun onNotificationSettingsChanged()
}
