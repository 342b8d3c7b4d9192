/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the profile service's follows
 * (TRUST-PROFILE-API). It keeps who follows whom among the users that TrustEndpoints holds, and
 * each user's notification channels and opt-out: following, unfollowing, and removing (blocking)
 * a follower change them.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap

object FollowEndpoints {
    /** Who follows whom: a user's id to the ids the user follows. */
    val follows = ConcurrentHashMap<Long, MutableSet<Long>>()
    val channels = ConcurrentHashMap<Long, List<String>>()
    val optOut = ConcurrentHashMap<Long, Boolean>()

    /** Kim follows the test user; the test user follows no one. */
    fun reset() {
        follows.clear()
        channels.clear()
        optOut.clear()
        follows[TrustEndpoints.OTHER_ID] = ConcurrentHashMap.newKeySet<Long>().apply { add(GwStandInServer.TEST_USER_ID) }
    }

    init {
        reset()
    }

    private val mapper get() = no.fenrivex.json.JsonUtils.getObjectMapper()

    private fun userId(sdrnOrId: String) = java.net.URLDecoder.decode(sdrnOrId, "UTF-8").substringAfterLast(':').toLong()

    private fun following(userId: Long) = follows.getOrPut(userId) { ConcurrentHashMap.newKeySet() }

    private fun page(ids: List<Long>) = GwStandInServer.json(
        mapper.writeValueAsString(
            mapOf(
                "users" to ids.map { mapOf("userId" to "$it", "name" to TrustEndpoints.users[it]?.name) },
                "page" to 0,
                "pageCount" to 1,
                "totalCount" to ids.size,
            ),
        ),
    )

    private fun loginRequired() = GwStandInServer.json("""{"error":"login required"}""", 401)

    fun register(server: GwStandInServer) = with(server) {
        route("TRUST-PROFILE-API", "GET", "/v2/me/follows") { call ->
            val me = call.userId ?: return@route loginRequired()
            page(following(me).sorted())
        }
        route("TRUST-PROFILE-API", "GET", "/v2/me/follows/([^/]+)") { call ->
            val me = call.userId ?: return@route loginRequired()
            json("${userId(call.groups[0]) in following(me)}")
        }
        // A user can't follow oneself, nor one who removed the user as a follower.
        route("TRUST-PROFILE-API", "POST", "/v2/me/follows/([^/]+)") { call ->
            val me = call.userId ?: return@route loginRequired()
            val target = userId(call.groups[0])
            if (target == me) return@route json("""{"error":"can't follow yourself"}""", 400)
            following(me) += target
            empty(204)
        }
        route("TRUST-PROFILE-API", "DELETE", "/v2/me/follows/([^/]+)") { call ->
            val me = call.userId ?: return@route loginRequired()
            following(me) -= userId(call.groups[0])
            empty(204)
        }
        route("TRUST-PROFILE-API", "GET", "/v2/me/my-followers") { call ->
            val me = call.userId ?: return@route loginRequired()
            page(follows.filterValues { me in it }.keys.sorted())
        }
        route("TRUST-PROFILE-API", "DELETE", "/v2/me/my-followers/([^/]+)") { call ->
            val me = call.userId ?: return@route loginRequired()
            following(userId(call.groups[0])) -= me
            empty(204)
        }
        route("TRUST-PROFILE-API", "GET", "/v2/me/follow-notifications") { call ->
            val me = call.userId ?: return@route loginRequired()
            json(mapper.writeValueAsString(channels[me] ?: listOf("PUSH", "NOTIFICATION_CENTER")))
        }
        route("TRUST-PROFILE-API", "POST", "/v2/me/follow-notifications") { call ->
            val me = call.userId ?: return@route loginRequired()
            channels[me] = mapper.readTree(call.body).map { it.asText() }
            empty(204)
        }
        route("TRUST-PROFILE-API", "GET", "/v2/me/follow-opt-out") { call ->
            val me = call.userId ?: return@route loginRequired()
            json("${optOut[me] ?: false}")
        }
        route("TRUST-PROFILE-API", "POST", "/v2/me/follow-opt-out") { call ->
            val me = call.userId ?: return@route loginRequired()
            optOut[me] = call.body.trim().toBoolean()
            empty(204)
        }
    }
}
