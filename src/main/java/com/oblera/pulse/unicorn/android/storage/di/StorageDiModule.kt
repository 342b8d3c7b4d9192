/*
 * Creates the storage, sorting, key-path, filtering and search services, each wrapped in a
 * SingletonProvider, and exposes them through getters that call get() on every access. The storage
 * provider is built with the notification updater and with this module itself.
 */
package com.oblera.pulse.unicorn.android.storage.di

import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornFilteringProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSearchProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSortingProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider

internal class StorageDiModule(notificationUpdaterService: NotificationUpdaterProvider) {

    /**
     * This runs before the four providers below are assigned, so during this initializer those
     * fields are still null.
     */
    private val storageService: SingletonProvider<PulseUnicornStorageProvider> =
        StorageServiceSingleton(notificationUpdaterService, this)

    private val sortingService: SingletonProvider<PulseUnicornSortingProvider> =
        SortingServiceSingleton()

    private val keyPathService: SingletonProvider<PulseUnicornKeyPathProvider> =
        KeyPathServiceSingleton()

    private val filteringService: SingletonProvider<PulseUnicornFilteringProvider> =
        FilteringServiceSingleton()

    private val searchService: SingletonProvider<PulseUnicornSearchProvider> =
        SearchServiceSingleton()

    /**
     * Each read delegates to get(); the getter itself holds no cached value.
     */
    val storageProvider: PulseUnicornStorageProvider get() = storageService.get()

    val sortingProvider: PulseUnicornSortingProvider get() = sortingService.get()

    val keyPathProvider: PulseUnicornKeyPathProvider get() = keyPathService.get()

    val filteringProvider: PulseUnicornFilteringProvider get() = filteringService.get()

    val searchProvider: PulseUnicornSearchProvider get() = searchService.get()
}
