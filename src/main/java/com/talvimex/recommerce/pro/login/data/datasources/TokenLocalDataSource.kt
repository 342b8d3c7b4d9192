package com.talvimex.recommerce.pro.login.data.datasources

import android.content.Context
import androidx.core.content.edit
import com.talvimex.recommerce.pro.login.domain.models.OpenIdConfiguration
import com.talvimex.recommerce.pro.login.domain.models.TokenResponse

/**
 * Keeps the pro account's tokens, the provider's endpoints and the pending sign-in (its PKCE code verifier and
 * state) in the app's private preferences. An access token counts as expired from [clock]'s time its expiry gives.
 */
class TokenLocalDataSource(
    context: Context,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    private val prefs = context.getSharedPreferences("recommerce_pro_tokens", Context.MODE_PRIVATE)

    fun getAccessToken(): String? = prefs.getString(ACCESS_TOKEN, null)

    fun getRefreshToken(): String? = prefs.getString(REFRESH_TOKEN, null)

    fun getIdToken(): String? = prefs.getString(ID_TOKEN, null)

    fun getTokenEndpoint(): String? = prefs.getString(TOKEN_ENDPOINT, null)

    fun getEndSessionEndpoint(): String? = prefs.getString(END_SESSION_ENDPOINT, null)

    fun isTokenExpired(): Boolean = clock() >= prefs.getLong(EXPIRES_AT, 0L)

    fun storeTokens(tokens: TokenResponse) = prefs.edit {
        putString(ACCESS_TOKEN, tokens.accessToken)
        // a refresh answer may leave the refresh token out: the one held stays valid
        tokens.refreshToken?.let { putString(REFRESH_TOKEN, it) }
        tokens.idToken?.let { putString(ID_TOKEN, it) }
        putLong(EXPIRES_AT, clock() + tokens.expiresIn * 1000)
    }

    fun storeEndpoints(config: OpenIdConfiguration) = prefs.edit {
        putString(TOKEN_ENDPOINT, config.tokenEndpoint)
        putString(END_SESSION_ENDPOINT, config.endSessionEndpoint)
    }

    fun clearAccessToken() = prefs.edit { remove(ACCESS_TOKEN).remove(EXPIRES_AT) }

    fun clearTokens() = prefs.edit { remove(ACCESS_TOKEN).remove(EXPIRES_AT).remove(REFRESH_TOKEN).remove(ID_TOKEN) }

    /** The sign-in that was started: the code verifier its authorization request's challenge was made from. */
    fun storePendingLogin(state: String, codeVerifier: String) = prefs.edit {
        putString(PENDING_STATE, state)
        putString(PENDING_CODE_VERIFIER, codeVerifier)
    }

    /** The pending sign-in's code verifier when [state] is its state; the pending sign-in ends either way. */
    fun takeCodeVerifier(state: String?): String? {
        val verifier = prefs.getString(PENDING_CODE_VERIFIER, null)?.takeIf { state != null && state == prefs.getString(PENDING_STATE, null) }
        prefs.edit { remove(PENDING_STATE).remove(PENDING_CODE_VERIFIER) }
        return verifier
    }

    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
        const val ID_TOKEN = "id_token"
        const val EXPIRES_AT = "expires_at"
        const val TOKEN_ENDPOINT = "token_endpoint"
        const val END_SESSION_ENDPOINT = "end_session_endpoint"
        const val PENDING_STATE = "pending_state"
        const val PENDING_CODE_VERIFIER = "pending_code_verifier"
    }
}
