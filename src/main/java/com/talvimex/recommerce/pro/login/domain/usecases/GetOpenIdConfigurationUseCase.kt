package com.talvimex.recommerce.pro.login.domain.usecases

import com.talvimex.recommerce.pro.login.domain.models.OpenIdConfiguration

/**
 * Parse the openid-configuration json from the issuer url
 * Used to get extract the auth, token, end session endpoints.
 */
interface GetOpenIdConfigurationUseCase {
    /**
     * Unlike GetAuthorityUrlUseCase, this does not wrap failures in Either, so any exception
     * propagates.
     */
    suspend operator fun invoke(authorityUrl: String): OpenIdConfiguration
}
