/*
 * Tells collectors about app gate events without suspending. AppGateInterceptor publishes one on a
 * 403 in stage.
 */
package no.fenrivex.android.networking

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AppGateEventPublisher {

    /**
     * With no replay and one slot that drops the oldest value, tryEmit always succeeds, and events
     * sent while nobody collects are lost.
     */
    private val publisher = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun publish() {
        publisher.tryEmit(Unit)
    }

    fun observe(): SharedFlow<Unit> = publisher.asSharedFlow()
}
