/*
 * Implements the OpenID configuration use case by delegating to the repository with the given
 * authority URL. With no Either in the return type, any failure can only surface as a thrown
 * exception.
 */
package com.talvimex.recommerce.pro.login.domain.usecases

import com.talvimex.recommerce.pro.login.domain.models.OpenIdConfiguration
import com.talvimex.recommerce.pro.login.domain.repositories.AuthConfigurationRepository

class GetOpenIdConfigurationUseCaseImpl (
    private val authConfigurationRepository: AuthConfigurationRepository,
) : GetOpenIdConfigurationUseCase {
    override suspend operator fun invoke(authorityUrl: String): OpenIdConfiguration {
        return authConfigurationRepository.getOpenIdConfiguration(authorityUrl)
    }
}
