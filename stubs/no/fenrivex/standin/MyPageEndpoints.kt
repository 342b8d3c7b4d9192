/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the logged-in user's profile for
 * my page (the name, e-mail, rating and eID state it holds, and the avatar the user uploads), and
 * the deletion of the account.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap

object MyPageEndpoints {
    class Profile(val userId: Long, var fullName: String, var email: String, var verified: Boolean, var avatar: String? = null)

    /** The profiles the service holds, by user id. */
    val profiles = ConcurrentHashMap<Long, Profile>().apply {
        put(GwStandInServer.TEST_USER_ID, Profile(GwStandInServer.TEST_USER_ID, "Test User", "test.user@example.com", verified = true))
    }

    /** The avatar images uploaded, by user id. */
    val avatars = ConcurrentHashMap<Long, ByteArray>()

    fun register(server: GwStandInServer) = with(server) {
        // Logged out there is no profile to show.
        route("PROFILE", "GET", "/v2/me/profile") { call ->
            val userId = call.userId ?: return@route json("""{"error":"login required"}""", 401)
            val p = profiles.getValue(userId)
            json(
                """{"userId":${p.userId},"fullName":"${p.fullName}","email":"${p.email}","isVerified":${p.verified},""" +
                    """"avatar":${p.avatar?.let { "\"$it\"" } ?: "null"}}""",
            )
        }
        // Keeps the picture (the form's image part) and points the profile's avatar at it.
        route("PROFILE", "POST", "/v2/me/profile/avatar") { call ->
            val userId = call.userId ?: return@route json("""{"error":"login required"}""", 401)
            val body = call.request.body?.toByteArray() ?: return@route json("""{"error":"image required"}""", 400)
            val bytes = ImageUploadEndpoints.imageBytes(call.request.headers["Content-Type"], body)
            avatars[userId] = bytes
            profiles.getValue(userId).avatar = call.request.url.resolve("/v2/users/$userId/avatar/${bytes.size}")!!.toString()
            empty(204)
        }
        // Deleting the account removes its profile and avatar; a profile that is gone answers 404.
        route("PROFILE", "DELETE", "/v2/me") { call ->
            val userId = call.userId ?: return@route json("""{"error":"login required"}""", 401)
            profiles.remove(userId) ?: return@route json("""{"error":"not found"}""", 404)
            avatars.remove(userId)
            empty(204)
        }
    }
}
