/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the profile service's
 * notification settings. It holds the notification types and, per user, the ones switched on;
 * switching a type keeps the choice.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap

object NotificationSettingsEndpoints {
    /** The notification types with their titles. */
    val types = linkedMapOf("MESSAGES" to "Messages", "SAVED_SEARCHES" to "New results in saved searches", "PRICE_CHANGED" to "Price changes on favourites")

    /** The types each user gets, by user id; a user with no entry gets all of them. */
    val enabled = ConcurrentHashMap<Long, MutableSet<String>>()

    private fun enabledFor(userId: Long) = enabled.getOrPut(userId) { ConcurrentHashMap.newKeySet<String>().apply { addAll(types.keys) } }

    private val mapper get() = no.fenrivex.json.JsonUtils.getObjectMapper()

    fun register(server: GwStandInServer) = with(server) {
        route("PROFILE", "GET", "/v2/me/notification-settings") { call ->
            val me = call.userId ?: return@route json("""{"error":"login required"}""", 401)
            val mine = enabledFor(me)
            json(mapper.writeValueAsString(types.map { (type, title) -> mapOf("type" to type, "title" to title, "enabled" to (type in mine)) }))
        }
        route("PROFILE", "PUT", "/v2/me/notification-settings/([^/]+)") { call ->
            val me = call.userId ?: return@route json("""{"error":"login required"}""", 401)
            val type = call.groups[0]
            if (type !in types) return@route json("""{"error":"unknown notification type"}""", 404)
            if (call.body.trim().toBoolean()) enabledFor(me) += type else enabledFor(me) -= type
            empty(204)
        }
    }
}
