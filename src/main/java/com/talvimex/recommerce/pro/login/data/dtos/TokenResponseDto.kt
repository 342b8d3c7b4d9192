package com.talvimex.recommerce.pro.login.data.dtos

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The token endpoint's answer (OAuth 2.0 token response). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TokenResponseDto(
    @JsonProperty("access_token") val accessToken: String,
    @JsonProperty("refresh_token") val refreshToken: String? = null,
    @JsonProperty("expires_in") val expiresIn: Long,
    @JsonProperty("token_type") val type: String? = null,
    @JsonProperty("id_token") val idToken: String? = null,
    @JsonProperty("scope") val scope: String? = null,
)
