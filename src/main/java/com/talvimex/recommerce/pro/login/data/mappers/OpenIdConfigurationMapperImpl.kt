/*
 * Builds the domain OpenID configuration by copying each field of the transfer object one-to-one,
 * with no renaming, defaulting or validation.
 */
package com.talvimex.recommerce.pro.login.data.mappers

import com.talvimex.recommerce.pro.login.data.dtos.OpenIdConfigurationDto
import com.talvimex.recommerce.pro.login.domain.models.OpenIdConfiguration

internal class OpenIdConfigurationMapperImpl : OpenIdConfigurationMapper {
    override fun toDomain(dto: OpenIdConfigurationDto): OpenIdConfiguration {
        // Each value is passed through unchanged, so nothing here checks that endpoints are
        // present or well-formed.
        return OpenIdConfiguration(
            authorizationEndpoint = dto.authorizationEndpoint,
            tokenEndpoint = dto.tokenEndpoint,
            issuer = dto.issuer,
            jwksUri = dto.jwksUri,
            userinfoEndpoint = dto.userinfoEndpoint,
            endSessionEndpoint = dto.endSessionEndpoint,
            checkSessionIframe = dto.checkSessionIframe,
            revocationEndpoint = dto.revocationEndpoint,
            scopesSupported = dto.scopesSupported,
        )
    }
}
