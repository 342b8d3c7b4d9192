package com.talvimex.recommerce.pro.login.auth

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/** The pro-account sign-in's redirect URI (RecommerceProAccountRedirectActivity's intent filter) and its PKCE values. */
object OpenIdUtil {
    const val redirectUri = "com.oblera.nmp.pro://login"

    private const val URL_SAFE = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

    private fun random(bytes: Int): String = Base64.encodeToString(ByteArray(bytes).also(SecureRandom()::nextBytes), URL_SAFE)

    fun createCodeVerifier(): String = random(32)

    fun createState(): String = random(16)

    /** The S256 challenge of [codeVerifier] (RFC 7636). */
    fun codeChallenge(codeVerifier: String): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)), URL_SAFE)
}
