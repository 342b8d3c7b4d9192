/*
 * Implements the authority URL use case by forwarding straight to the repository, passing its
 * Either result, success or failure, through unchanged.
 */
package com.talvimex.recommerce.pro.login.domain.usecases

import arrow.core.Either
import com.talvimex.recommerce.pro.login.domain.repositories.AuthConfigurationRepository

class GetAuthorityUrlUseCaseImpl (
    private val authConfigurationRepository: AuthConfigurationRepository,
) : GetAuthorityUrlUseCase {
    override suspend operator fun invoke(): Either<Throwable, String> = authConfigurationRepository.getAuthorityUrl()
}
