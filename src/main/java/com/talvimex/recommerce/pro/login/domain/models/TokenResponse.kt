package com.talvimex.recommerce.pro.login.domain.models

/** The tokens the provider's token endpoint hands out; [expiresIn] is in seconds from when they were issued. */
data class TokenResponse(
    val accessToken: String,
    val refreshToken: String?,
    val expiresIn: Long,
    val type: String?,
    val idToken: String?,
    val scope: String?,
)
