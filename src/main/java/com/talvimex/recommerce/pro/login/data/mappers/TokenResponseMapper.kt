/*
 * Declares the conversion from a token endpoint's transfer object into the domain token response.
 */
package com.talvimex.recommerce.pro.login.data.mappers

import com.talvimex.recommerce.pro.login.data.dtos.TokenResponseDto
import com.talvimex.recommerce.pro.login.domain.models.TokenResponse

internal interface TokenResponseMapper {
    fun toDomain(dto: TokenResponseDto): TokenResponse
}
