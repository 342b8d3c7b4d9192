/*
 * Declares the source of login configuration: getAuthorityUrl returns failure as an Either, while
 * getOpenIdConfiguration returns its result directly.
 */
package com.talvimex.recommerce.pro.login.domain.repositories

import arrow.core.Either
import com.talvimex.recommerce.pro.login.domain.models.OpenIdConfiguration

interface AuthConfigurationRepository {
    suspend fun getAuthorityUrl(): Either<Throwable, String>
    suspend fun getOpenIdConfiguration(authorityUrl: String): OpenIdConfiguration
}
