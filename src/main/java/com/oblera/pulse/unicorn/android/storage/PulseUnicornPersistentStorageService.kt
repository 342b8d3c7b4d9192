/*
 * Persists user settings for notifications and event alerts in the app-private SharedPreferences
 * file "PulseUnicorn". Each property reads its key on every get and writes it on every set, so
 * values survive restarts and the object caches no state of its own. Boolean settings read as
 * false until first set. The sticky notification type falls back to the SIMPLE_NOTIFICATION name.
 */
package com.oblera.pulse.unicorn.android.storage

import android.content.Context
import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornPersistentStorageProvider

class PulseUnicornPersistentStorageService(context: Context) :
    PulseUnicornPersistentStorageProvider {

    companion object {
        private const val KEY_INFO_POP_UP_NOTIFICATIONS = "KeyInfoPopUpNotifications"
        private const val KEY_INFO_INVALID_EVENTS = "KeyInfoInvalidEvents"
        private const val KEY_INFO_FAIL_SEND_EVENTS = "KeyInfoFailSendEvents"
        private const val KEY_INFO_STICKY_NOTIFICATION = "KeyInfoStickyNotification"
        private const val KEY_INFO_STICKY_NOTIFICATION_TYPE = "KeyInfoStickyNotificationType"
    }

    /**
     * Opened once per instance, and MODE_PRIVATE limits the file to this app.
     */
    private val sharedPreferences =
        context.getSharedPreferences("PulseUnicorn", Context.MODE_PRIVATE)

    override var popUpNotificationEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_INFO_POP_UP_NOTIFICATIONS, false)
        set(enabled) {
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so a get right after the set already sees the new value.
            with(sharedPreferences.edit()) {
                putBoolean(KEY_INFO_POP_UP_NOTIFICATIONS, enabled)
                apply()
            }
        }

    override var informAboutInvalidEvents: Boolean
        get() = sharedPreferences.getBoolean(KEY_INFO_INVALID_EVENTS, false)
        set(inform) {
            with(sharedPreferences.edit()) {
                putBoolean(KEY_INFO_INVALID_EVENTS, inform)
                apply()
            }
        }

    override var informAboutFailedEvents: Boolean
        get() = sharedPreferences.getBoolean(KEY_INFO_FAIL_SEND_EVENTS, false)
        set(inform) {
            with(sharedPreferences.edit()) {
                putBoolean(KEY_INFO_FAIL_SEND_EVENTS, inform)
                apply()
            }
        }

    override var stickyNotificationEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_INFO_STICKY_NOTIFICATION, false)
        set(enabled) {
            with(sharedPreferences.edit()) {
                putBoolean(KEY_INFO_STICKY_NOTIFICATION, enabled)
                apply()
            }
        }

    /**
     * Stored as a plain String with no check that it names a StickyNotificationEnum constant.
     * toString turns the nullable getString result into a non-null String.
     */
    override var stickyNotificationType: String
        get() = sharedPreferences.getString(
            KEY_INFO_STICKY_NOTIFICATION_TYPE,
            StickyNotificationEnum.SIMPLE_NOTIFICATION.name
        ).toString()
        set(type) {
            with(sharedPreferences.edit()) {
                putString(KEY_INFO_STICKY_NOTIFICATION_TYPE, type)
                apply()
            }
        }
}
