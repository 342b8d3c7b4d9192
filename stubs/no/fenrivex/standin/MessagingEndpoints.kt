/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the messaging server
 * (MESSAGING-API) and its live connection. It keeps conversations about ads between the logged-in
 * test user and other users, with their messages, attachments, read state and blocks
 * (MessagingData); a message sent is kept and announced over the live connection (a WebSocket on
 * this server, /messaging/users/{userId}/events, that the app reaches through the
 * nmp.messagingSocket setting), as is one that a partner writes ([MessagingData.receive]).
 */
package no.fenrivex.standin

import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString

/** What the messaging endpoints answer from; tests and tries change it. */
class MessagingData {
    /** An ad as messaging shows it in its ad bar and inbox. */
    class Ad(val id: Long, val type: String, val title: String, val price: String, val ownerId: Long, val status: String? = null)

    class Message(
        val id: String,
        val fromUserId: Long,
        val text: String,
        val type: String,
        val date: Instant,
        val attachments: List<Map<String, Any?>> = emptyList(),
    )

    /** A conversation of [userId] with [partnerId] about an ad; [unseen] counts the partner's messages not yet read. */
    class Conversation(
        val id: String,
        val userId: Long,
        val partnerId: Long,
        val partnerName: String,
        val adId: Long,
        val adType: String,
    ) {
        val messages = CopyOnWriteArrayList<Message>()
        @Volatile var unseen = 0
        @Volatile var partnerRead = false
    }

    val ads = ConcurrentHashMap<Long, Ad>()
    val conversations = CopyOnWriteArrayList<Conversation>()

    /** Blocked partners (user id to blocked user ids). */
    val blocked = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** Uploaded attachments by object id: content type and bytes. */
    val attachments = ConcurrentHashMap<String, Pair<String, ByteArray>>()

    /** Whether the user must verify with eID before messaging. */
    @Volatile var eidStatus = "NOT_REQUIRED"

    private val sockets = CopyOnWriteArrayList<Pair<Long, WebSocket>>()
    private val ids = AtomicLong(1)

    fun newId(prefix: String): String = "$prefix${ids.getAndIncrement()}"

    fun conversation(id: String): Conversation = conversations.first { it.id == id }

    /** The partner writes [text] in conversation [conversationId]: kept, unread, and announced to the user. */
    fun receive(conversationId: String, text: String): Message {
        val conversation = conversation(conversationId)
        val message = Message(newId("m"), conversation.partnerId, text, "TEXT", Instant.now())
        conversation.messages += message
        conversation.unseen++
        announce(conversation.userId, "OWNER_MESSAGE_RECEIVED", conversation.id)
        return message
    }

    /** Unread conversations of [userId]. */
    fun unreadCount(userId: Long): Int = conversations.count { it.userId == userId && it.unseen > 0 }

    fun announce(userId: Long, type: String, conversationId: String, extra: Map<String, Any?> = emptyMap()) {
        val event = JsonUtils.getObjectMapper().writeValueAsString(
            mapOf("type" to type, "data" to mapOf("conversationId" to conversationId) + extra),
        )
        sockets.filter { it.first == userId }.forEach { it.second.send(event) }
    }

    /** Whether a live connection of [userId] is open. */
    fun connected(userId: Long): Boolean = sockets.any { it.first == userId }

    internal fun open(userId: Long, socket: WebSocket) {
        sockets += userId to socket
    }

    internal fun closed(socket: WebSocket) {
        sockets.removeIf { it.second === socket }
    }

    init {
        val user = GwStandInServer.TEST_USER_ID
        listOf(
            Ad(1001001L, "recommerce", "Sofa in oak", "1 200 kr", ownerId = 2002L),
            Ad(1001004L, "recommerce", "Bicycle, 7 gears", "800 kr", ownerId = user, status = "SOLD"),
            Ad(1001005L, "recommerce", "Floor lamp", "150 kr", ownerId = 2005L, status = "SOLD"),
        ).forEach { ads[it.id] = it }
        val start = Instant.parse("2026-01-10T10:00:00Z")
        fun conversation(partnerId: Long, partnerName: String, adId: Long, vararg texts: Pair<Long, String>) =
            Conversation(newId("c"), user, partnerId, partnerName, adId, "recommerce").apply {
                texts.forEachIndexed { i, (from, text) ->
                    messages += Message(newId("m"), from, text, "TEXT", start.plusSeconds(3600L * i + 60L * conversations.size))
                }
                unseen = texts.reversed().takeWhile { it.first != user }.size
                conversations += this
            }
        conversation(2002L, "Kari", 1001001L, user to "Is the sofa still for sale?", 2002L to "Yes, it is.")
        conversation(3003L, "Ola", 1001004L, 3003L to "Hi, can I see the bicycle tomorrow?")
        conversation(3004L, "Per", 1001004L, 3004L to "Would you take 600?", user to "750 is my lowest.")
    }
}

internal object MessagingEndpoints {
    private const val SERVICE = "MESSAGING-API"
    private val mapper get() = JsonUtils.getObjectMapper()

    fun register(server: GwStandInServer) = with(server) {
        val data = messaging

        // groups of the user's conversations by ad, newest first, paged by limit/offset
        route(SERVICE, "GET", "/public/users/(\\d+)/conversationgroups") { call ->
            val userId = call.groups[0].toLong()
            val limit = call.query("limit")?.toInt() ?: 10
            val offset = call.query("offset")?.toInt() ?: 0
            val preview = call.query("numberOfConversationsInGroup")?.toInt() ?: 10
            val groups = data.conversations.filter { it.userId == userId }
                .filter { c -> call.query("itemId")?.let { c.adId.toString() == it } ?: true }
                .groupBy { it.adId }.values
                .sortedByDescending { group -> group.maxOf { lastDate(it) } }
                .drop(offset).take(limit)
                .map { group ->
                    val sorted = group.sortedByDescending { lastDate(it) }
                    mapOf(
                        "itemId" to group[0].adId.toString(),
                        "itemType" to group[0].adType,
                        "ad" to adJson(data, group[0].adId, userId),
                        "conversations" to sorted.take(preview).map { conversationJson(data, it) },
                        "totalUnseenCounter" to group.sumOf { it.unseen },
                        "totalNumberOfConversations" to group.size,
                        "lastMessageDate" to lastDate(sorted[0]).toString(),
                    )
                }
            json(mapper.writeValueAsString(groups))
        }
        // all conversations about one ad
        route(SERVICE, "GET", "/public/users/(\\d+)/conversationgroups/([\\w-]+)/(\\d+)") { call ->
            val userId = call.groups[0].toLong()
            val list = data.conversations.filter { it.userId == userId && it.adId.toString() == call.groups[2] }
                .sortedByDescending { lastDate(it) }
                .drop(call.query("offset")?.toInt() ?: 0).take(call.query("limit")?.toInt() ?: 10)
            json(mapper.writeValueAsString(list.map { conversationJson(data, it) }))
        }
        route(SERVICE, "DELETE", "/public/users/(\\d+)/conversationgroups/([\\w-]+)/(\\d+)") { call ->
            val userId = call.groups[0].toLong()
            val gone = data.conversations.filter { it.userId == userId && it.adId.toString() == call.groups[2] }
            data.conversations.removeAll(gone.toSet())
            gone.forEach { data.announce(userId, "OWNER_CONVERSATION_DELETED", it.id) }
            empty(204)
        }
        // the conversation ids of the user about one item
        route(SERVICE, "GET", "/public/users/(\\d+)/conversations/([\\w-]+)/(\\d+)") { call ->
            val userId = call.groups[0].toLong()
            val ids = data.conversations.filter { it.userId == userId && it.adId.toString() == call.groups[2] }.map { it.id }
            json(mapper.writeValueAsString(ids))
        }
        route(SERVICE, "GET", "/public/users/(\\d+)/conversations/(c\\d+)") { call ->
            json(mapper.writeValueAsString(conversationJson(data, owned(data, call))))
        }
        route(SERVICE, "DELETE", "/public/users/(\\d+)/conversations/(c\\d+)") { call ->
            val conversation = owned(data, call)
            data.conversations.remove(conversation)
            data.announce(conversation.userId, "OWNER_CONVERSATION_DELETED", conversation.id)
            empty(204)
        }
        // messages newest first; a page holds those older than dateTimeFromLongMilliseconds when given
        route(SERVICE, "GET", "/public/users/(\\d+)/conversations/(c\\d+)/messages") { call ->
            val conversation = owned(data, call)
            val before = call.query("dateTimeFromLongMilliseconds")?.toLong()
            val size = call.query("size")?.toInt() ?: 50
            val messages = conversation.messages.sortedByDescending { it.date }
                .filter { before == null || it.date.toEpochMilli() <= before }
                .take(size)
            json(mapper.writeValueAsString(mapOf("messages" to messages.map { messageJson(conversation, it) })))
        }
        // a reply: kept, and announced to the user's live connections
        route(SERVICE, "POST", "/public/users/(\\d+)/conversations/(c\\d+)/messages") { call ->
            val conversation = owned(data, call)
            val message = newMessage(data, conversation.userId, call.body)
                ?: return@route json("""{"error":"a message needs text or an attachment"}""", 400)
            if (data.blocked[conversation.userId]?.contains(conversation.partnerId) == true) {
                return@route json("""{"error":"blocked"}""", 403)
            }
            conversation.messages += message
            conversation.partnerRead = false
            data.announce(conversation.userId, "OWNER_MESSAGE_SENT", conversation.id)
            json(mapper.writeValueAsString(messageJson(conversation, message)))
        }
        // a first message about an ad starts a conversation with its owner
        route(SERVICE, "POST", "/public/users/(\\d+)/conversations") { call ->
            val userId = call.groups[0].toLong()
            val request = mapper.readTree(call.body)
            val adId = request.path("item").path("id").asText().toLong()
            val partnerId = request.path("partnerId").asText().toLong()
            val message = newMessage(data, userId, mapper.writeValueAsString(request.path("message")))
                ?: return@route json("""{"error":"a message needs text or an attachment"}""", 400)
            val conversation = data.conversations.firstOrNull { it.userId == userId && it.adId == adId && it.partnerId == partnerId }
                ?: MessagingData.Conversation(data.newId("c"), userId, partnerId, "User $partnerId", adId, request.path("item").path("type").asText("recommerce"))
                    .also { data.conversations += it }
            conversation.messages += message
            data.announce(userId, "OWNER_MESSAGE_SENT", conversation.id)
            json(mapper.writeValueAsString(mapOf("conversationId" to conversation.id, "messages" to listOf(messageJson(conversation, message)))))
        }
        route(SERVICE, "POST", "/public/users/(\\d+)/conversations/(c\\d+)/read") { call ->
            val conversation = owned(data, call)
            conversation.unseen = 0
            data.announce(conversation.userId, "OWNER_READ_MESSAGE", conversation.id)
            empty(204)
        }
        route(SERVICE, "GET", "/public/users/(\\d+)/unread") { call ->
            json("""{"unreadCount":${data.unreadCount(call.groups[0].toLong())}}""")
        }
        // the ad bar's data, by item type and id run together ("recommerce1001001")
        route(SERVICE, "GET", "/public/ads") { call ->
            val id = call.query("adKey").orEmpty().takeLastWhile { it.isDigit() }.toLongOrNull()
            val ad = id?.let { adJson(data, it, call.userId ?: 0L) }
            json(mapper.writeValueAsString(mapOf("ads" to listOfNotNull(ad))))
        }
        route(SERVICE, "GET", "/public/configurations") { _ ->
            json("""{"supportedContentTypes":["image/jpeg","image/png","application/pdf"],"maxFileSizeBytes":16777216}""")
        }
        // blocking a partner, by partner id or by the partner of an item's conversation
        for (method in listOf("GET", "POST", "DELETE")) {
            route(SERVICE, method, "/public/users/(\\d+)/blocked/([\\w-]+)(?:/(\\d+))?") { call -> block(data, call) }
        }
        // attachments: upload credentials, the upload itself, and a URL to fetch one
        route(SERVICE, "GET", "/public/users/(\\d+)/attachments/credentials") { call ->
            val objectId = UUID.randomUUID().toString()
            val url = call.request.url.newBuilder().encodedPath("/messaging/attachments/$objectId").query(null).build()
            json(mapper.writeValueAsString(mapOf("objectId" to objectId, "uploadUrl" to url.toString())))
        }
        route(null, "PUT", "/messaging/attachments/([\\w-]+)") { call ->
            val bytes = call.request.body?.toByteArray() ?: ByteArray(0)
            data.attachments[call.groups[0]] = (call.request.headers["Content-Type"] ?: "application/octet-stream") to bytes
            empty(204)
        }
        route(SERVICE, "GET", "/public/users/(\\d+)/attachments/([\\w-]+)/url") { call ->
            data.attachments.getValue(call.groups[1])
            val url = call.request.url.newBuilder().encodedPath("/messaging/attachments/${call.groups[1]}").query(null).build()
            json(mapper.writeValueAsString(mapOf("url" to url.toString())))
        }
        unsignedRoute("GET", "/messaging/attachments/([\\w-]+)") { call ->
            val (type, bytes) = data.attachments.getValue(call.groups[0])
            MockResponse.Builder().code(200).setHeader("Content-Type", type).body(okio.Buffer().write(bytes.toByteString())).build()
        }
        // whether the user must verify with eID to message
        route("AD-CONTACT", "GET", "/eid/status") { _ -> json("\"${data.eidStatus}\"") }
        // the live connection: events of the user's conversations while it is open
        unsignedRoute("GET", "/messaging/users/(\\d+)/events") { call ->
            val userId = call.groups[0].toLong()
            MockResponse.Builder().webSocketUpgrade(object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) = data.open(userId, webSocket)

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    data.closed(webSocket)
                    webSocket.close(code, null)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = data.closed(webSocket)
            }).build()
        }
    }

    /** The URL of the live connection for the nmp.messagingSocket setting, once the server runs. */
    fun socketUrl(baseUrl: String): String = baseUrl.replaceFirst("http", "ws").trimEnd('/') + "/messaging"

    private fun block(data: MessagingData, call: GwStandInServer.Call): MockResponse {
        val userId = call.groups[0].toLong()
        val partnerId = if (call.groups.getOrNull(2).isNullOrEmpty()) {
            call.groups[1].toLong()
        } else {
            val adId = call.groups[2].toLong()
            data.conversations.firstOrNull { it.userId == userId && it.adId == adId }?.partnerId
                ?: data.ads.getValue(adId).ownerId
        }
        val blocked = data.blocked.getOrPut(userId) { ConcurrentHashMap.newKeySet() }
        return when (call.request.method) {
            "GET" -> json("""{"isBlocked":${partnerId in blocked}}""")
            "POST" -> { blocked += partnerId; empty(204) }
            "DELETE" -> { blocked -= partnerId; empty(204) }
            else -> json("""{"error":"method"}""", 405)
        }
    }

    private fun json(body: String, code: Int = 200) = GwStandInServer.json(body, code)

    private fun empty(code: Int) = GwStandInServer.empty(code)

    private fun owned(data: MessagingData, call: GwStandInServer.Call): MessagingData.Conversation =
        data.conversations.first { it.id == call.groups[1] && it.userId.toString() == call.groups[0] }

    /** A message from the request's JSON ({text, type, attachments}); null when it has neither text nor attachment. */
    private fun newMessage(data: MessagingData, fromUserId: Long, body: String): MessagingData.Message? {
        val json = mapper.readTree(body)
        val text = json.path("text").asText("").trim()
        val attachments = json.path("attachments").takeIf { it.isArray }?.map {
            mapOf("objectId" to it.path("objectId").asText(), "contentType" to it.path("contentType").asText(), "name" to it.path("name").asText(null))
        }.orEmpty()
        if (text.isEmpty() && attachments.isEmpty()) return null
        return MessagingData.Message(data.newId("m"), fromUserId, text, json.path("type").asText("TEXT"), Instant.now(), attachments)
    }

    private fun lastDate(conversation: MessagingData.Conversation): Instant =
        conversation.messages.maxOfOrNull { it.date } ?: Instant.EPOCH

    private fun messageJson(conversation: MessagingData.Conversation, message: MessagingData.Message) = mapOf(
        "id" to message.id,
        "type" to message.type,
        "text" to message.text,
        "outgoing" to (message.fromUserId == conversation.userId),
        "partnerRead" to (message.fromUserId == conversation.userId && conversation.partnerRead),
        "date" to message.date.toString(),
        "attachments" to message.attachments,
    )

    private fun conversationJson(data: MessagingData, conversation: MessagingData.Conversation): Map<String, Any?> {
        val last = conversation.messages.maxByOrNull { it.date }
        return mapOf(
            "conversationId" to conversation.id,
            "subject" to data.ads[conversation.adId]?.title,
            "partnerId" to conversation.partnerId.toString(),
            "partnerName" to conversation.partnerName,
            "isEidVerified" to true,
            "itemId" to conversation.adId.toString(),
            "itemType" to conversation.adType,
            "lastMessagePreview" to last?.text,
            "lastMessageOutgoing" to (last?.fromUserId == conversation.userId),
            "lastMessageAttachmentsCount" to (last?.attachments?.size ?: 0),
            "unseenCounter" to conversation.unseen,
            "lastMessageDate" to last?.date?.toString(),
            "userStatus" to "PRESENT",
        )
    }

    private fun adJson(data: MessagingData, adId: Long, userId: Long): Map<String, Any?>? = data.ads[adId]?.let { ad ->
        mapOf(
            "adId" to ad.id.toString(),
            "adType" to ad.type,
            "title" to ad.title,
            "price" to ad.price,
            "status" to ad.status,
            "isOwner" to (ad.ownerId == userId),
        )
    }
}
