package com.talvimex.recommerce.pro.login.data.repositories

import com.oblera.nmp.android.log.NmpLog
import com.talvimex.recommerce.pro.login.data.datasources.TokenLocalDataSource
import com.talvimex.recommerce.pro.login.data.datasources.TokenRemoteDataSource
import com.talvimex.recommerce.pro.login.domain.models.OpenIdConfiguration
import com.talvimex.recommerce.pro.login.domain.models.TokenResponse
import com.talvimex.recommerce.pro.login.domain.repositories.TokenRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of the token repository.
 *
 * @param localDataSource data source to store tokens locally.
 * @param remoteDataSource data source to manage token remotely.
 * @constructor Creates an instance of [TokenRepositoryImpl].
 */
internal class TokenRepositoryImpl(
    private val localDataSource: TokenLocalDataSource,
    private val remoteDataSource: TokenRemoteDataSource,
) : TokenRepository {

    override fun isLoggedIn(): Boolean {
        // Both conditions must hold: a missing access token or an expired token counts as logged
        // out.
        return localDataSource.getAccessToken() != null && !localDataSource.isTokenExpired()
    }

    override fun getAccessToken(): String? = localDataSource.getAccessToken()

    override fun getRefreshToken(): String? = localDataSource.getRefreshToken()

    override fun getIdToken(): String? = localDataSource.getIdToken()

    override fun getEndSessionEndpoint(): String? = localDataSource.getEndSessionEndpoint()

    override suspend fun fetchTokens(code: String, codeVerifier: String, redirectUri: String) {
        // storeEndpoints must run before a code exchange; without a stored endpoint this throws
        // IllegalStateException and nothing is stored.
        val tokenEndpoint = localDataSource.getTokenEndpoint() ?: error("TokenEndpoint is not stored.")
        val tokenResponse = remoteDataSource.exchangeCodeForTokens(
            tokenEndpoint = tokenEndpoint,
            authorizationCode = code,
            codeVerifier = codeVerifier,
            redirectUrl = redirectUri,
        )
        localDataSource.storeTokens(tokenResponse)
    }

    /**
     * Returns true only after a successful refresh. Returns false when the token is still valid,
     * when no refresh token or endpoint is stored, or when the request fails. An expired access
     * token is cleared even when no refresh is attempted.
     */
    override suspend fun refreshTokenIfNeeded(): Boolean {
        // 1. Check expiry
        if (localDataSource.isTokenExpired().not()) return false

        // 2. Clear only the access token
        localDataSource.clearAccessToken()

        // 3. Make sure they have a refresh token
        val refreshToken = localDataSource.getRefreshToken() ?: return false

        // 4. Make sure the token endpoint is stored
        val tokenEndpoint = localDataSource.getTokenEndpoint() ?: return false

        // 5. Talk to the server
        return try {
            val tokenResponse = remoteDataSource.refreshTokens(
                tokenEndpoint = tokenEndpoint,
                refreshToken = refreshToken,
            )
            // Tokens are stored only after the server call returns, so a failed call never
            // overwrites stored values.
            localDataSource.storeTokens(tokenResponse)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            NmpLog.e(this, "Failed refreshing access token: ${e.message}", e)
            // Any other failure, whether remote or storage, clears all stored tokens; the exception is
            // logged and not rethrown.
            localDataSource.clearTokens()
            false
        }
    }

    override fun storeTokens(tokens: TokenResponse) {
        localDataSource.storeTokens(tokens)
    }

    override fun storeEndpoints(config: OpenIdConfiguration) {
        localDataSource.storeEndpoints(config)
    }

    override fun clearTokens() {
        localDataSource.clearTokens()
    }
}
