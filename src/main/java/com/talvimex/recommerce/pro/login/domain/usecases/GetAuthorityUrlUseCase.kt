/*
 * Declares an invokable use case that yields the authority URL or a Throwable.
 */
package com.talvimex.recommerce.pro.login.domain.usecases

import arrow.core.Either

interface GetAuthorityUrlUseCase {
    suspend operator fun invoke(): Either<Throwable, String>
}
