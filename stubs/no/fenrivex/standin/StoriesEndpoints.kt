/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the stories service (STORIES).
 * It keeps the signed-in user's stories, each a saved search with its latest notification: all of
 * them, one saved search's story (the new ads that the notification centre holds for it, newest
 * first), and marking a notification unread again.
 */
package no.fenrivex.standin

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import no.fenrivex.json.JsonUtils

object StoriesEndpoints {
    class Story(val savedSearchId: Long, val name: String, val notificationId: Long, val image: String?, @Volatile var read: Boolean, val timestamp: Long)

    val stories = CopyOnWriteArrayList<Story>()
    private val nextNotificationId = AtomicLong(500)

    /** Back to no stories. */
    fun reset() = stories.clear()

    /** A new notification for a saved search; returns the notification's id. */
    fun add(savedSearchId: Long, name: String, image: String?, read: Boolean = false): Long {
        val id = nextNotificationId.incrementAndGet()
        stories += Story(savedSearchId, name, id, image, read, System.currentTimeMillis())
        return id
    }

    private fun json(story: Story) = mapOf(
        "savedSearch" to mapOf("id" to story.savedSearchId, "name" to story.name),
        "notification" to mapOf("id" to story.notificationId, "image" to story.image, "read" to story.read, "timestamp" to story.timestamp),
    )

    fun register(server: GwStandInServer) = with(server) {
        val service = "STORIES"
        fun signedIn(call: GwStandInServer.Call, answer: () -> mockwebserver3.MockResponse) =
            if (call.userId == null) json("""{"error":"login required"}""", 401) else answer()
        val mapper = JsonUtils.getObjectMapper()

        route(service, "GET", "/stories") { call ->
            signedIn(call) { json(mapper.writeValueAsString(mapOf("stories" to stories.sortedByDescending { it.timestamp }.map(::json)))) }
        }
        route(service, "GET", "/stories/(\\d+)") { call ->
            signedIn(call) {
                val ads = NotificationCenterEndpoints.newAds.filter { it.savedSearchId == call.groups[0].toLong() }.sortedByDescending { it.timestamp }
                val notifications = ads.map {
                    mapOf("id" to it.id, "adId" to it.adId, "title" to it.title, "price" to it.price, "location" to it.location, "image" to null, "read" to it.read)
                }
                json(mapper.writeValueAsString(mapOf("notifications" to notifications)))
            }
        }
        route(service, "PUT", "/stories/notifications/(\\d+)/unread") { call ->
            signedIn(call) {
                stories.first { it.notificationId == call.groups[0].toLong() }.read = false
                empty(204)
            }
        }
    }
}
