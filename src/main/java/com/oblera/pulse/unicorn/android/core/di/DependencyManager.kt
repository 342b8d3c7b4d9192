package com.oblera.pulse.unicorn.android.core.di

import android.app.Application

import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.network.di.NetworkDiModule
import com.oblera.pulse.unicorn.android.PulseUnicornConfig
import com.oblera.pulse.unicorn.android.core.notification.NotificationUpdaterService
import com.oblera.pulse.unicorn.android.storage.di.PersistentStorageDiModule
import com.oblera.pulse.unicorn.android.storage.di.StorageDiModule

/**
 * Builds the viewer's graph once per PulseUnicorn.init: settings first, since the notification
 * service reads them when it starts, then the notification service, which the event store updates.
 */
internal class DependencyManager(
    application: Application,
    pulseUnicornConfig: PulseUnicornConfig?
) {
    val network = NetworkDiModule()
    val persistentStorage = PersistentStorageDiModule(application)
    val notificationUpdaterService: NotificationUpdaterProvider = NotificationUpdaterService(
        application,
        persistentStorage.persistentStorageProvider,
        pulseUnicornConfig
    )
    val storage = StorageDiModule(notificationUpdaterService)
}
