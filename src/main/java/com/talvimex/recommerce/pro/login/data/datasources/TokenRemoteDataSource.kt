/*
 * Each method passes its arguments straight to the matching RecommerceProLoginService call and
 * turns the DTO answer into a TokenResponse through TokenResponseMapper. The token endpoint comes
 * in with every call and is never kept here.
 */
package com.talvimex.recommerce.pro.login.data.datasources

import com.talvimex.recommerce.pro.login.data.api.RecommerceProLoginService
import com.talvimex.recommerce.pro.login.data.mappers.TokenResponseMapper
import com.talvimex.recommerce.pro.login.domain.models.TokenResponse

/** Asks the provider's token endpoint for tokens; a failed request throws. */
internal class TokenRemoteDataSource(
    private val service: RecommerceProLoginService,
    private val mapper: TokenResponseMapper,
) {
    /**
     * The order matters: authorizationCode, codeVerifier and redirectUrl fill the service's code,
     * code_verifier and redirect_uri fields by position.
     */
    suspend fun exchangeCodeForTokens(tokenEndpoint: String, authorizationCode: String, codeVerifier: String, redirectUrl: String): TokenResponse =
        mapper.toDomain(service.exchangeCode(tokenEndpoint, authorizationCode, codeVerifier, redirectUrl))

    suspend fun refreshTokens(tokenEndpoint: String, refreshToken: String): TokenResponse =
        mapper.toDomain(service.refreshTokens(tokenEndpoint, refreshToken))
}
