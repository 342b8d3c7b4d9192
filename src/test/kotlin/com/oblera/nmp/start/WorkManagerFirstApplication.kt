package com.oblera.nmp.start

import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * Starts the test WorkManager in the Application's own onCreate (NmpApplication calls it first), before the
 * tracker that the app starts asks for it on its thread; robolectric.properties names it for every test.
 */
@Implements(android.app.Application::class)
class WorkManagerFirstApplication : ShadowApplication() {
    @RealObject
    private lateinit var application: android.app.Application

    @Implementation
    protected fun onCreate() {
        WorkManagerTestInitHelper.initializeTestWorkManager(application, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }
}
