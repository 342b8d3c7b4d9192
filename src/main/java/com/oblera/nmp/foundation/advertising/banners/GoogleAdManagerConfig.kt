/*
 * Starts Google Mobile Ads on a coroutine and records completion in an atomic flag that callers
 * can poll. Prebid setup runs right after the launch, on the calling thread, without waiting for
 * the ads start to finish.
 */
package com.oblera.nmp.foundation.advertising.banners

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.prebid.PrebidConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.fenrivex.android.util.crashes.AssertUtils

object GoogleAdManagerConfig {
    /**
     * Becomes true only inside the initialization callback, so it stays false if initialize throws
     * or never completes.
     */
    private val isGoogleAdManagerInitialized: AtomicBoolean = AtomicBoolean(false)

    @JvmStatic
    fun isGoogleAdManagerInitialized(): Boolean = isGoogleAdManagerInitialized.get()

    @JvmStatic
    fun initGoogleAdManager(context: Context, scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
        scope.launch {
            try {
                MobileAds.initialize(context, OnInitializationCompleteListener { status ->
                    isGoogleAdManagerInitialized.set(true)
                    NmpLog.i(
                        this,
                        "GAM initialization status: ${status.adapterStatusMap.values.joinToString { status -> status.initializationState.toString() }}"
                    )
                })
            }catch (e: Throwable){
                // Errors thrown by initialize are logged, then reported as a new Exception that
                // carries only the message.
                NmpLog.e(this, "Failed to initialize Google Ad Manager: ${e.message}", e)
                AssertUtils.sendException(Exception("Failed to initialize Google Ad Manager: ${e.message}"))
            }
        }
        // Initialize Prebid
        PrebidConfig.init(context)
    }
}
