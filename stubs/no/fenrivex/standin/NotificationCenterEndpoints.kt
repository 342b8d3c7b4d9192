/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the notification centre (NOTIFICATION-CENTER).
 * It keeps the new ads found for the signed-in user's saved searches (SavedSearchEndpoints): all of them,
 * newest first, each under its saved search's current name (a deleted search's ads are gone), and marks
 * one read.
 */
package no.fenrivex.standin

import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import no.fenrivex.json.JsonUtils

object NotificationCenterEndpoints {
    class NewAd(
        val id: Long,
        val savedSearchId: Long,
        val adId: Long,
        val title: String,
        val price: Int?,
        val location: String?,
        val timestamp: Instant,
        @Volatile var read: Boolean = false,
    )

    val newAds = CopyOnWriteArrayList<NewAd>()
    private val nextId = AtomicLong(700)

    /** Back to no notifications. */
    fun reset() = newAds.clear()

    /** A new ad found for a saved search; returns the notification's id. */
    fun add(savedSearchId: Long, adId: Long, title: String, price: Int? = null, location: String? = null): Long {
        val id = nextId.incrementAndGet()
        newAds += NewAd(id, savedSearchId, adId, title, price, location, Instant.now().plusMillis(id))
        return id
    }

    fun register(server: GwStandInServer) = with(server) {
        val service = "NOTIFICATION-CENTER"
        val mapper = JsonUtils.getObjectMapper()
        fun signedIn(call: GwStandInServer.Call, answer: () -> mockwebserver3.MockResponse) =
            if (call.userId == null) json("""{"error":"login required"}""", 401) else answer()

        route(service, "GET", "/notifications") { call ->
            signedIn(call) {
                val names = SavedSearchEndpoints.searches.associate { it.path("id").asLong() to it.path("description").asText() }
                val items = newAds.filter { it.savedSearchId in names }.sortedByDescending { it.timestamp }.map {
                    mapOf(
                        "id" to it.id, "savedSearchId" to it.savedSearchId, "savedSearchName" to names[it.savedSearchId],
                        "adId" to it.adId, "title" to it.title, "price" to it.price, "location" to it.location,
                        "timestamp" to it.timestamp.toString(), "read" to it.read,
                    )
                }
                json(mapper.writeValueAsString(mapOf("notifications" to items)))
            }
        }
        route(service, "PUT", "/notifications/(\\d+)/read") { call ->
            signedIn(call) {
                val ad = newAds.firstOrNull { it.id == call.groups[0].toLong() }
                if (ad == null) json("""{"error":"not found"}""", 404) else { ad.read = true; empty(204) }
            }
        }
    }
}
