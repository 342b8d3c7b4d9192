/*
 * Defines the SingletonService subclasses behind the storage module's providers. Four of them
 * build services that take no arguments. StorageServiceSingleton builds the storage service from a
 * notification updater and the module's sorting, key path, filtering and search providers, so
 * those four sit underneath it.
 */
package com.oblera.pulse.unicorn.android.storage.di

import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornFilteringProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSearchProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSortingProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.storage.PulseUnicornFilteringService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornKeyPathService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornSearchService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornSortingService
import com.oblera.pulse.unicorn.android.storage.PulseUnicornStorageService

/**
 * Reads the other providers from the module on first use, after the module is built.
 */
internal class StorageServiceSingleton(
    private val notificationUpdaterService: NotificationUpdaterProvider,
    private val storageDiModule: StorageDiModule
) : SingletonService<PulseUnicornStorageProvider>() {
    /**
     * The four providers are read from the module each time create() runs. They are passed in the
     * order sorting, key path, filtering, search, which is the order the storage service's
     * constructor takes.
     */
    override fun create(): PulseUnicornStorageProvider = PulseUnicornStorageService(
        notificationUpdaterService,
        storageDiModule.sortingProvider,
        storageDiModule.keyPathProvider,
        storageDiModule.filteringProvider,
        storageDiModule.searchProvider
    )
}

/**
 * Each of these four builds its service with no arguments and needs nothing from the module.
 */
internal class SortingServiceSingleton : SingletonService<PulseUnicornSortingProvider>() {
    override fun create(): PulseUnicornSortingProvider = PulseUnicornSortingService()
}

internal class KeyPathServiceSingleton : SingletonService<PulseUnicornKeyPathProvider>() {
    override fun create(): PulseUnicornKeyPathProvider = PulseUnicornKeyPathService()
}

internal class FilteringServiceSingleton : SingletonService<PulseUnicornFilteringProvider>() {
    override fun create(): PulseUnicornFilteringProvider = PulseUnicornFilteringService()
}

internal class SearchServiceSingleton : SingletonService<PulseUnicornSearchProvider>() {
    override fun create(): PulseUnicornSearchProvider = PulseUnicornSearchService()
}
