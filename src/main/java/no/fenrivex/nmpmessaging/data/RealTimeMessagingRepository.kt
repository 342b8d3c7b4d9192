package no.fenrivex.nmpmessaging.data

import kotlinx.coroutines.flow.Flow

/** An event pushed by the messaging server: its type (a new message, a read receipt, ...) and its JSON data. */
data class RealTimeMessagingEvent(val type: String, val data: String)

/** The live connection to the messaging server; events arrive only while connected. */
interface RealTimeMessagingRepository {
    val events: Flow<RealTimeMessagingEvent>

    fun connect()

    fun disconnect()
}
