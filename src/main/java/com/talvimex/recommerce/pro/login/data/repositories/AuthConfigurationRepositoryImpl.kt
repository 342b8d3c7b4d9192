/*
 * Resolves the login authority URL and loads its OpenID discovery document. The authority string
 * is unquoted before it is returned, and getOpenIdConfiguration appends the well-known path to
 * that URL, fetches the document and maps it to the domain model.
 */
package com.talvimex.recommerce.pro.login.data.repositories

import arrow.core.Either
import com.talvimex.recommerce.pro.login.data.api.RecommerceProLoginService
import com.talvimex.recommerce.pro.login.data.mappers.OpenIdConfigurationMapper
import com.talvimex.recommerce.pro.login.domain.models.OpenIdConfiguration
import com.talvimex.recommerce.pro.login.domain.repositories.AuthConfigurationRepository

private const val OPENID_CONFIG_PATH = ".well-known/openid-configuration"

internal class AuthConfigurationRepositoryImpl(
    private val proLoginService: RecommerceProLoginService,
    private val openIdConfigurationMapper: OpenIdConfigurationMapper,
) : AuthConfigurationRepository {

    override suspend fun getAuthorityUrl(): Either<Throwable, String> {
        return when (val result = proLoginService.getAuthorityUrl()) {
            is Either.Right -> Either.Right(result.value.trim('"')) // Remove surrounding quotes
            is Either.Left -> result
        }
    }

    override suspend fun getOpenIdConfiguration(authorityUrl: String): OpenIdConfiguration {
        val openIdConfigUrl = buildString {
            append(authorityUrl)
            append(if (authorityUrl.endsWith("/")) "" else "/")
            append(OPENID_CONFIG_PATH)
        }
        val dto = proLoginService.fetchOpenIdConfiguration(openIdConfigUrl)
        return openIdConfigurationMapper.toDomain(dto)
    }

    companion object
}
