package com.oblera.pulse.unicorn.android

import android.app.Application
import android.content.Context
import android.content.Intent

import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseEventValidationProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.android.unicorn.network.di.NetworkDiModule
import com.oblera.pulse.unicorn.android.core.di.DependencyManager
import com.oblera.pulse.unicorn.android.core.interceptor.PulseUnicornInterceptor
import com.oblera.pulse.unicorn.android.core.interceptor.PulseUnicornInterceptorService
import com.oblera.pulse.unicorn.android.storage.di.PersistentStorageDiModule
import com.oblera.pulse.unicorn.android.storage.di.StorageDiModule
import com.oblera.pulse.unicorn.android.ui.ActivityUnicorn

import okhttp3.Interceptor

/**
 * PulseUnicorn facade
 *
 * 1) init(...) - to initialise PulseUnicorn
 * 2) getUnicornInterceptor(...) to get the unicornInterceptor created by init
 *
 * Example:
 * PulseUnicorn.init(...)
 * PulseUnicorn.getUnicornInterceptor(...)
 */

object PulseUnicorn {
    private lateinit var dependencyManager: DependencyManager
    /**
     * Reading either lateinit field before init throws UninitializedPropertyAccessException, so
     * getUnicornInterceptor and the internal getters require init first.
     */
    private lateinit var pulseUnicornInterceptor: Interceptor

    /**
     * init is for initializing all the dependency injection
     * @param application is for providing the context
     * @param pulseUnicornConfig is used for the configuration of the unicorn
     */
    fun init(
        application: Application,
        pulseUnicornConfig: PulseUnicornConfig? = null
    ) {
        // Calling init again replaces both fields, but an interceptor fetched earlier keeps its
        // old service and storage.
        dependencyManager = DependencyManager(application, pulseUnicornConfig)
        val eventResponseConverter = dependencyManager.network.converters.eventResponseConverter
        val storageProvider = dependencyManager.storage.storageProvider
        val unicornValidator = getUnicornValidator()
        val unicornInterceptorService = PulseUnicornInterceptorService(
            eventResponseConverter,
            storageProvider,
            unicornValidator
        )
        pulseUnicornInterceptor = PulseUnicornInterceptor(unicornInterceptorService)
    }

    /**
     * getUnicornInterceptor is to get the interceptor created by init
     * @return unicornInterceptor that hands the calls and responses to the unicorn interceptor service
     */
    fun getUnicornInterceptor(): Interceptor = pulseUnicornInterceptor

    /**
     * Builds a new NetworkDiModule on every call instead of using dependencyManager.network, so it
     * works before init but never shares that module's instance.
     */
    fun getUnicornValidator(): PulseEventValidationProvider =
        NetworkDiModule().services.pulseEventValidationService

    /**
     * Opens the pulse unicorn activity.
     * @param context used to start the activity
     */
    fun openPulseUnicorn(context: Context) {
        val intent = Intent(context, ActivityUnicorn::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK is required when the context is not an Activity, such as the Application;
            // SINGLE_TOP reuses an ActivityUnicorn already on top instead of stacking another.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        context.startActivity(intent)
    }

    internal val pulseUnicornStorage: PulseUnicornStorageProvider get() = dependencyManager.storage.storageProvider

    internal val unicornStorageModule: StorageDiModule get() = dependencyManager.storage

    internal val unicornPersistentStorageModule: PersistentStorageDiModule get() = dependencyManager.persistentStorage

    internal val unicornNetworkModule: NetworkDiModule get() = dependencyManager.network

    internal val unicornNotificationService: NotificationUpdaterProvider get() =
        dependencyManager.notificationUpdaterService
}
