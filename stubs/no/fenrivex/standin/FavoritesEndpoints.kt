/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the favourites service
 * (FAVORITE-MANAGEMENT, FAVORITE-API). It keeps the signed-in user's folders and the items in
 * them: list, create (a name is required), rename, delete, add and remove items, notes, sharing, one
 * favourite; an ad in [sold] is a sold favourite.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

object FavoritesEndpoints {
    /** [created] is when it was saved; [updated] when its note last changed. */
    class Item(val itemId: Long, val itemType: String, @Volatile var comment: String? = null, val created: Long = System.currentTimeMillis()) {
        @Volatile var updated = created
    }
    class Folder(val id: Long, @Volatile var name: String, val isDefault: Boolean = false) {
        val items = CopyOnWriteArrayList<Item>()
        @Volatile var shareId: String? = null
    }

    /** The signed-in user's folders; the first is the default folder. */
    val folders = CopyOnWriteArrayList<Folder>()
    private val nextId = AtomicLong(100)

    /** The ads that have been sold since they were saved. */
    val sold: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    init {
        reset()
    }

    /** Back to one empty default folder. */
    fun reset() {
        folders.clear()
        folders += Folder(1, "Favourites", isDefault = true)
        sold.clear()
    }

    private val mapper get() = JsonUtils.getObjectMapper()
    private fun folder(id: String) = folders.first { it.id == id.toLong() }
    private fun name(body: String) = mapper.readTree(body).path("name").asText("").trim()

    fun register(server: GwStandInServer) = with(server) {
        val service = "FAVORITE-MANAGEMENT"
        fun signedIn(call: GwStandInServer.Call, answer: () -> MockResponse) =
            if (call.userId == null) json("""{"error":"login required"}""", 401) else answer()

        route(service, "GET", "/favorites/") { call ->
            signedIn(call) { json(mapper.writeValueAsString(folders.map(::folderJson))) }
        }
        route(service, "POST", "/favorites/") { call ->
            signedIn(call) {
                val name = name(call.body)
                if (name.isEmpty()) json("""{"error":"name is required"}""", 400)
                else Folder(nextId.incrementAndGet(), name).let { folders += it; json("""{"folderid":${it.id}}""") }
            }
        }
        route(service, "PUT", "/favorites/(\\d+)") { call ->
            signedIn(call) {
                val name = name(call.body)
                if (name.isEmpty()) json("""{"error":"name is required"}""", 400) else { folder(call.groups[0]).name = name; empty(200) }
            }
        }
        route(service, "DELETE", "/favorites/") { call ->
            signedIn(call) {
                val ids = mapper.readTree(call.body).path("folderIds").map { it.asLong() }.toSet()
                folders.removeIf { it.id in ids && !it.isDefault }
                empty(200)
            }
        }
        route(service, "GET", "/favorites/v2/minimal") { call ->
            signedIn(call) {
                val items = folders.flatMap { f -> f.items.map { mapOf("itemId" to it.itemId, "itemType" to it.itemType, "folderId" to f.id) } }
                json(mapper.writeValueAsString(mapOf("items" to items)))
            }
        }
        route(service, "GET", "/favorites/v2/(\\d+)") { call ->
            signedIn(call) { json(mapper.writeValueAsString(folderContent(folder(call.groups[0])))) }
        }
        route(service, "GET", "/favorites/v2/sharing/([^/]+)") { call ->
            json(mapper.writeValueAsString(folderContent(folders.first { it.shareId == call.groups[0] })))
        }
        route(service, "GET", "/favorites/single/([a-z]+)/(\\d+)") { call ->
            signedIn(call) {
                val item = folders.flatMap { it.items }.firstOrNull { it.itemId == call.groups[1].toLong() && it.itemType == call.groups[0] }
                if (item == null) json("""{"error":"not a favourite"}""", 404) else json(mapper.writeValueAsString(itemJson(item)))
            }
        }
        route(service, "PUT", "/favorites/(\\d+)/([a-z]+)/(\\d+)") { call ->
            signedIn(call) {
                val f = folder(call.groups[0])
                val itemId = call.groups[2].toLong()
                if (f.items.none { it.itemId == itemId }) f.items += Item(itemId, call.groups[1])
                empty(200)
            }
        }
        route(service, "DELETE", "/favorites/(\\d+)/([a-z]+)/(\\d+)") { call ->
            signedIn(call) { folder(call.groups[0]).items.removeIf { it.itemId == call.groups[2].toLong() }; empty(200) }
        }
        route("FAVORITE-API", "DELETE", "/public/favorites/(\\d+)/ads") { call ->
            signedIn(call) {
                val ids = mapper.readTree(call.body).path("items").map { it.path("itemId").asLong() }.toSet()
                folder(call.groups[0]).items.removeIf { it.itemId in ids }
                empty(200)
            }
        }
        route(service, "PUT", "/favorites/([a-z]+)/(\\d+)/comment") { call ->
            signedIn(call) {
                val comment = mapper.readTree(call.body).path("comment").asText()
                folders.flatMap { it.items }.filter { it.itemId == call.groups[1].toLong() }.forEach { it.comment = comment; it.updated = System.currentTimeMillis() }
                empty(200)
            }
        }
        route(service, "DELETE", "/favorites/([a-z]+)/(\\d+)/comment") { call ->
            signedIn(call) { folders.flatMap { it.items }.filter { it.itemId == call.groups[1].toLong() }.forEach { it.comment = null }; empty(200) }
        }
        route(service, "GET", "/favorites/([a-z]+)/(\\d+)/counter") { call ->
            json("""{"count":${folders.count { f -> f.items.any { it.itemId == call.groups[1].toLong() } }}}""")
        }
        route(service, "POST", "/favorites/(\\d+)/sharing") { call ->
            signedIn(call) {
                val f = folder(call.groups[0])
                val id = f.shareId ?: "share-${f.id}-${nextId.incrementAndGet()}".also { f.shareId = it }
                json("""{"shareId":"$id"}""")
            }
        }
        route(service, "DELETE", "/favorites/(\\d+)/sharing") { call ->
            signedIn(call) { folder(call.groups[0]).shareId = null; empty(200) }
        }
    }

    private fun folderJson(f: Folder) = mapOf(
        "folderid" to f.id, "name" to f.name, "defaultFolder" to f.isDefault, "num" to f.items.size,
        "image" to f.items.lastOrNull()?.let { "/images/${it.itemId}.jpg" },
    )

    private fun folderContent(f: Folder) = mapOf(
        "folderid" to f.id, "name" to f.name,
        "items" to f.items.map(::itemJson),
    )

    /** A front-page listing gives the favourite its heading; one the stand-in no longer holds is inactive, one in [sold] sold. */
    private fun itemJson(item: Item): Map<String, Any?> {
        val listing = FrontPageEndpoints.frontPage.listings.firstOrNull { it.id == item.itemId }
        return mapOf(
            "itemId" to item.itemId, "itemType" to item.itemType, "comment" to item.comment,
            "heading" to (listing?.title ?: "Ad ${item.itemId}"), "adType" to "RECOMMERCE",
            "status" to when { item.itemId in sold -> "SOLD"; listing != null -> "ACTIVE"; else -> "INACTIVE" },
            "created" to item.created, "updated" to item.updated,
        )
    }
}
