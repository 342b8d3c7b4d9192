package com.oblera.nmp.start

import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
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
        freeComposeUiDispatcher()
    }

    /**
     * Compose's one AndroidUiDispatcher.Main outlives a test, but Robolectric drops the main looper's queue and
     * resets its Choreographer after each: a dispatch that an earlier test left scheduled would never run, and no
     * later screen would recompose. Each test starts it on this test's Choreographer with its queued work posted anew.
     */
    private fun freeComposeUiDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun set(field: String, value: Any) =
            AndroidUiDispatcher::class.java.getDeclaredField(field).apply { isAccessible = true }.set(dispatcher, value)
        set("choreographer", Choreographer.getInstance())
        set("scheduledTrampolineDispatch", false)
        set("scheduledFrameDispatch", false)
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }
}
