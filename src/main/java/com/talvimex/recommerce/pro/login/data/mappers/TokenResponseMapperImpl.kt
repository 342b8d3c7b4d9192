/*
 * Copies the six token fields of the transfer object straight into the domain token response;
 * values such as the expiry and scope are not parsed or adjusted.
 */
package com.talvimex.recommerce.pro.login.data.mappers

import com.talvimex.recommerce.pro.login.data.dtos.TokenResponseDto
import com.talvimex.recommerce.pro.login.domain.models.TokenResponse

internal class TokenResponseMapperImpl : TokenResponseMapper {
    override fun toDomain(dto: TokenResponseDto): TokenResponse {
        return TokenResponse(
            accessToken = dto.accessToken,
            refreshToken = dto.refreshToken,
            expiresIn = dto.expiresIn,
            type = dto.type,
            idToken = dto.idToken,
            scope = dto.scope,
        )
    }
}
