package com.oblera.pulse.tracker.environment

import androidx.annotation.WorkerThread

/**
 * Instances come from AdvertisingIdProviderFactory, which can hand back one whose get() always
 * returns null.
 */
interface AdvertisingIdProvider {

    /**
     * Fetches the Advertising Id for the current device.
     *
     * This operation involves an blocking I/O call
     * and must be performed on a background thread. The
     * resulting Advertising Id may be null.
     *
     * @return the Advertising Id.
     */
    @WorkerThread
    fun get(): String?
}
