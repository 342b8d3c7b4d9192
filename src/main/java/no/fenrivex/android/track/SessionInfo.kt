package no.fenrivex.android.track

import java.util.UUID

/** This app run's session id and the installation's visitor id, sent with every gateway request. */
object SessionInfo {
    private val sessionId: String = UUID.randomUUID().toString()

    private val visitor: String = UUID.randomUUID().toString()

    val visitorId: String @JvmName("visitorIdValue") get() = visitor

    fun getVisitorId(): String = visitor

    fun getSessionId(): String = sessionId
}
