/*
 * Declares the conversion from the OpenID configuration transfer object into its domain model.
 */
package com.talvimex.recommerce.pro.login.data.mappers

import com.talvimex.recommerce.pro.login.data.dtos.OpenIdConfigurationDto
import com.talvimex.recommerce.pro.login.domain.models.OpenIdConfiguration

internal interface OpenIdConfigurationMapper {
    fun toDomain(dto: OpenIdConfigurationDto): OpenIdConfiguration
}
