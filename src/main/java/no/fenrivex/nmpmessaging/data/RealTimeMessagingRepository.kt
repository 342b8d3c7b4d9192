package no.fenrivex.nmpmessaging.data

import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/**
 * An event pushed by the messaging server over its live connection: its type (OWNER_MESSAGE_RECEIVED,
 * PARTNER_READ_MESSAGE, ...) and its data.
 */
data class RealTimeMessagingEvent(val type: String, val data: JSONObject)

/** The live connection to the messaging server; events arrive only while connected. */
interface RealTimeMessagingRepository {
    val events: Flow<RealTimeMessagingEvent>

    fun connect()

    fun disconnect()
}

/** The socket itself, under [RealTimeMessagingRepository]. */
interface RealTimeMessagingDataSource {
    val events: Flow<RealTimeMessagingEvent>

    fun connect()

    fun disconnect()
}

class RealTimeMessagingRepositoryImpl(private val dataSourceStatus: RealTimeMessagingDataSource) : RealTimeMessagingRepository {
    override val events: Flow<RealTimeMessagingEvent> = dataSourceStatus.events

    override fun connect() = dataSourceStatus.connect()

    override fun disconnect() = dataSourceStatus.disconnect()
}
