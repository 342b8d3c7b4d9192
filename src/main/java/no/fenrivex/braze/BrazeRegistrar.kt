package no.fenrivex.braze

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * A generic interface that registers the logged-in user with Braze.
 */
interface BrazeRegistrar : DefaultLifecycleObserver {

    /**
     * Registers the user identified by [identifier] with Braze.
     *
     * @param identifier The [BrazeIdentifier] to register with Braze
     */
    fun register(identifier: BrazeIdentifier)
}
