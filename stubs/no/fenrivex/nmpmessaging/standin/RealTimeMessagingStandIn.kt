/*
 * Stand-in for the messaging server's live connection, which can't be had here: events that the
 * local side publishes reach the collectors while connected, and are dropped while not, as a
 * closed socket would drop them. No server is reached.
 */
package no.fenrivex.nmpmessaging.standin

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import no.fenrivex.nmpmessaging.data.RealTimeMessagingEvent
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository

class RealTimeMessagingStandIn : RealTimeMessagingRepository {
    private val flow = MutableSharedFlow<RealTimeMessagingEvent>(extraBufferCapacity = 16)

    @Volatile
    var connected = false
        private set

    override val events: Flow<RealTimeMessagingEvent> = flow.asSharedFlow()

    override fun connect() {
        connected = true
    }

    override fun disconnect() {
        connected = false
    }

    /** Delivers [event] as if the server had sent it; false when not connected. */
    fun publish(event: RealTimeMessagingEvent): Boolean = connected && flow.tryEmit(event)
}
