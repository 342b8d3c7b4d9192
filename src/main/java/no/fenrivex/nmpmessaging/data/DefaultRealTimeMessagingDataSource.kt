/*
 * Holds at most one OkHttp WebSocket to the user's event stream and republishes each JSON text
 * frame as a RealTimeMessagingEvent on a shared flow. connect, disconnect and the listener's close
 * handling all go through synchronized methods on the same instance, so the webSocket field
 * changes under one lock. A socket that fails or closes clears the field only if it is still the
 * current one, so a later connect can open a fresh socket.
 */
package no.fenrivex.nmpmessaging.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import org.json.JSONObject

/**
 * The messaging server's WebSocket for the logged-in user. Each text frame is one event,
 * {"type": "...", "data": {...}}; frames that are not such JSON are dropped. A closed or failed
 * socket stays closed until the next [connect].
 */
class DefaultRealTimeMessagingDataSource(
    private val wsUrl: String,
    private val userInfoProvider: UserInfoProvider,
    private val okHttpClient: OkHttpClient,
) : RealTimeMessagingDataSource {
    /**
     * There is no replay, so collectors see only events emitted after they subscribe. tryEmit uses
     * the 64 extra buffer slots and drops an event instead of suspending when slow collectors have
     * filled them.
     */
    private val flow = MutableSharedFlow<RealTimeMessagingEvent>(extraBufferCapacity = 64)
    private var webSocket: WebSocket? = null

    override val events: Flow<RealTimeMessagingEvent> = flow.asSharedFlow()

    @Synchronized
    override fun connect() {
        // A second connect while a socket is open does nothing.
        if (webSocket != null) return
        // Skips connecting when getUserId throws, returns an empty id, or returns "0".
        val userId = runCatching { userInfoProvider.getUserId() }.getOrNull()?.takeIf { it.isNotEmpty() && it != "0" } ?: return
        // Trailing slashes on the base are trimmed, so a base ending in '/' gives the same path as
        // one without.
        val request = Request.Builder().url("${wsUrl.trimEnd('/')}/users/$userId/events").build()
        webSocket = okHttpClient.newWebSocket(request, listener)
    }

    @Synchronized
    override fun disconnect() {
        webSocket?.close(NORMAL_CLOSURE, null)
        webSocket = null
    }

    private val listener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            try {
                val json = JSONObject(text)
                // A missing "type" throws JSONException and drops the frame; a missing or
                // non-object "data" becomes an empty object.
                flow.tryEmit(RealTimeMessagingEvent(json.getString("type"), json.optJSONObject("data") ?: JSONObject()))
            } catch (e: JSONException) {
                // not an event
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            closed(webSocket)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answers the server's close with a normal close, after which onClosed clears the
            // field.
            webSocket.close(NORMAL_CLOSURE, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            closed(webSocket)
        }
    }

    @Synchronized
    private fun closed(socket: WebSocket) {
        if (webSocket === socket) webSocket = null
    }

    private companion object {
        const val NORMAL_CLOSURE = 1000
    }
}
