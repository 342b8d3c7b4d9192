/*
 * Maps the notification settings screen onto persistent storage with no cached copy: every getter
 * reads from persistentStorageProvider, and every setter writes there and then calls
 * onNotificationSettingsChanged on the notification service. Four settings are plain booleans. The
 * sticky notification type is stored as a string and turned back into a StickyNotificationEnum on
 * each read.
 */
package com.oblera.pulse.unicorn.android.viewmodel

import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelSettings: ViewModel() {

    private val persistentStorageService = PulseUnicorn.unicornPersistentStorageModule.persistentStorageProvider
    private val notificationUpdaterService = PulseUnicorn.unicornNotificationService

    var informAboutInvalidEvents: Boolean
        get(): Boolean {
            return persistentStorageService.informAboutInvalidEvents
        }
        set(inform) {
            persistentStorageService.informAboutInvalidEvents = inform
            // Called after the write, so the new value is already in storage when the notification
            // service is told about the change.
            notificationUpdaterService.onNotificationSettingsChanged()
        }

    var informAboutFailedEvents: Boolean
        get(): Boolean {
            return persistentStorageService.informAboutFailedEvents
        }
        set(inform) {
            persistentStorageService.informAboutFailedEvents = inform
            notificationUpdaterService.onNotificationSettingsChanged()
        }

    var popUpNotificationEnabled: Boolean
        get(): Boolean {
            return persistentStorageService.popUpNotificationEnabled
        }
        set(enabled) {
            persistentStorageService.popUpNotificationEnabled = enabled
            notificationUpdaterService.onNotificationSettingsChanged()
        }

    var stickyNotificationEnabled: Boolean
        get(): Boolean {
            return persistentStorageService.stickyNotificationEnabled
        }
        set(enabled) {
            persistentStorageService.stickyNotificationEnabled = enabled
            notificationUpdaterService.onNotificationSettingsChanged()
        }

    var stickyNotificationType: StickyNotificationEnum
        get(): StickyNotificationEnum {
            // valueOf needs an exact constant name; a stored string that matches no constant
            // throws IllegalArgumentException rather than giving a default.
            return StickyNotificationEnum.valueOf(persistentStorageService.stickyNotificationType)
        }
        set(type) {
            // Stores the constant's name, which is the form the getter's valueOf expects to read
            // back.
            persistentStorageService.stickyNotificationType = type.name
            notificationUpdaterService.onNotificationSettingsChanged()
        }
}
