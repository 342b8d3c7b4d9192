/*
 * Gives the storage layer its persistent storage provider: the property reads through a
 * SingletonService whose create() builds the service from the Context passed in.
 */
package com.oblera.pulse.unicorn.android.storage.di

import android.content.Context

import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornPersistentStorageProvider
import com.oblera.pulse.unicorn.android.storage.PulseUnicornPersistentStorageService

internal class PersistentStorageDiModule(context: Context) {

    private val persistentStorageService = object : SingletonService<PulseUnicornPersistentStorageProvider>() {
        override fun create(): PulseUnicornPersistentStorageProvider =
            PulseUnicornPersistentStorageService(context)
    }

    /**
     * Each read calls get() on the SingletonService rather than building a new service here.
     */
    val persistentStorageProvider: PulseUnicornPersistentStorageProvider
        get() = persistentStorageService.get()
}
