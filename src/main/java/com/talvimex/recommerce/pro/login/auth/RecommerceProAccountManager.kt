package com.talvimex.recommerce.pro.login.auth

import android.content.Intent
import android.net.Uri
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.recommerce.pro.login.data.datasources.TokenLocalDataSource
import com.talvimex.recommerce.pro.login.domain.repositories.TokenRepository
import com.talvimex.recommerce.pro.login.domain.usecases.GetAuthorityUrlUseCase
import com.talvimex.recommerce.pro.login.domain.usecases.GetOpenIdConfigurationUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The pro account's sign-in (OpenID Connect, authorization code with PKCE): builds the provider's authorization
 * request, and takes the provider's answer, which RecommerceProAccountRedirectActivity receives, to fetch and keep
 * the tokens.
 */
class RecommerceProAccountManager(
    private val tokenRepository: TokenRepository,
    private val localDataSource: TokenLocalDataSource,
    private val getAuthorityUrl: GetAuthorityUrlUseCase,
    private val getOpenIdConfiguration: GetOpenIdConfigurationUseCase,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {
    /** The authorization request to open in the browser; null when the provider's authority can't be had. */
    suspend fun createAuthorizationRequest(): Uri? {
        val authorityUrl = getAuthorityUrl().getOrNull() ?: return null
        val config = getOpenIdConfiguration(authorityUrl)
        tokenRepository.storeEndpoints(config)
        val codeVerifier = OpenIdUtil.createCodeVerifier()
        val state = OpenIdUtil.createState()
        localDataSource.storePendingLogin(state, codeVerifier)
        return Uri.parse(config.authorizationEndpoint).buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", OpenIdUtil.redirectUri)
            .appendQueryParameter("scope", "openid offline_access")
            .appendQueryParameter("state", state)
            .appendQueryParameter("code_challenge", OpenIdUtil.codeChallenge(codeVerifier))
            .appendQueryParameter("code_challenge_method", "S256")
            .build()
    }

    /** Exchanges the answer's code for tokens when it answers the pending request; an error or a stray answer is logged. */
    fun handleAuthenticationResponse(intent: Intent) {
        val answer = intent.data ?: return
        val code = answer.getQueryParameter("code")
        val codeVerifier = localDataSource.takeCodeVerifier(answer.getQueryParameter("state"))
        if (code == null || codeVerifier == null) {
            NmpLog.e(this, "Pro sign-in not completed: ${answer.getQueryParameter("error") ?: "no pending request for this answer"}")
            return
        }
        scope.launch {
            try {
                tokenRepository.fetchTokens(code, codeVerifier)
            } catch (e: Exception) {
                NmpLog.e(this@RecommerceProAccountManager, e)
            }
        }
    }
}
