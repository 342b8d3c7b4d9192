package com.oblera.pulse.tracker.environment

import android.location.Location
import androidx.annotation.AnyThread

/**
 * Abstraction over access to [android.location.Location].
 *
 * One can be obtained from the [LocationProviderFactory].
 *
 * @see LocationProviderFactory
 */
interface LocationProvider {
    /**
     * Returns the [android.location.Location] available when the method is called, or null.
     */
    @AnyThread
    fun get(): Location?
}
