/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the pro-account sign-in. The gateway names the
 * OpenID provider's authority, and a small stand-in provider under /pro-auth answers its discovery document, signs the
 * stand-in's test user in at its authorization endpoint (a code bound to the request's PKCE challenge and redirect
 * URI) and hands out tokens for a code whose verifier matches, or for a refresh token it issued.
 */
package no.fenrivex.standin

import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import mockwebserver3.MockResponse

object RecommerceProLoginEndpoints {
    private class Grant(val challenge: String, val redirectUri: String)

    /** Codes given out and not yet exchanged, and the refresh tokens given out. */
    private val codes = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap.newKeySet<String>()

    private fun base(call: GwStandInServer.Call) = call.request.url.resolve("/pro-auth")!!.toString()

    private fun form(body: String): Map<String, String> = body.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun s256(verifier: String) =
        Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))

    private fun tokens(): MockResponse {
        val refresh = UUID.randomUUID().toString().also { refreshTokens += it }
        return GwStandInServer.json(
            """{"access_token":"${UUID.randomUUID()}","refresh_token":"$refresh","id_token":"${UUID.randomUUID()}","expires_in":3600,"token_type":"Bearer","scope":"openid offline_access"}""",
        )
    }

    private fun invalidGrant() = GwStandInServer.json("""{"error":"invalid_grant"}""", 400)

    fun register(server: GwStandInServer) = with(server) {
        route("RECOMMERCE-PRO-LOGIN", "GET", "/pro-login/authority") { call -> json("\"${base(call)}\"") }
        unsignedRoute("GET", "/pro-auth/\\.well-known/openid-configuration") { call ->
            val base = base(call)
            json(
                """{"issuer":"$base","authorization_endpoint":"$base/authorize","token_endpoint":"$base/token",""" +
                    """"end_session_endpoint":"$base/logout","scopes_supported":["openid","offline_access"]}""",
            )
        }
        // The test user signs in at once: the browser is sent back to the redirect URI with a code and the state.
        unsignedRoute("GET", "/pro-auth/authorize") { call ->
            val redirectUri = call.query("redirect_uri")
            val challenge = call.query("code_challenge")
            if (call.query("response_type") != "code" || redirectUri == null || challenge == null || call.query("code_challenge_method") != "S256") {
                return@unsignedRoute json("""{"error":"invalid_request"}""", 400)
            }
            val code = UUID.randomUUID().toString()
            codes[code] = Grant(challenge, redirectUri)
            val back = "$redirectUri?code=$code" + (call.query("state")?.let { "&state=${java.net.URLEncoder.encode(it, "UTF-8")}" } ?: "")
            MockResponse.Builder().code(302).setHeader("Location", back).build()
        }
        unsignedRoute("POST", "/pro-auth/token") { call ->
            val form = form(call.body)
            when (form["grant_type"]) {
                "authorization_code" -> {
                    val grant = form["code"]?.let(codes::remove) ?: return@unsignedRoute invalidGrant()
                    val verifier = form["code_verifier"] ?: return@unsignedRoute invalidGrant()
                    if (s256(verifier) != grant.challenge || form["redirect_uri"] != grant.redirectUri) return@unsignedRoute invalidGrant()
                    tokens()
                }
                "refresh_token" -> if (form["refresh_token"]?.let(refreshTokens::remove) == true) tokens() else invalidGrant()
                else -> json("""{"error":"unsupported_grant_type"}""", 400)
            }
        }
    }
}
