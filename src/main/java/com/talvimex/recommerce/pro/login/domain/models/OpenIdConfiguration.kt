package com.talvimex.recommerce.pro.login.domain.models

/** The endpoints and scopes of the pro accounts' OpenID provider, from its discovery document. */
data class OpenIdConfiguration(
    val authorizationEndpoint: String,
    val tokenEndpoint: String,
    val issuer: String?,
    val jwksUri: String?,
    val userinfoEndpoint: String?,
    val endSessionEndpoint: String?,
    val checkSessionIframe: String?,
    val revocationEndpoint: String?,
    val scopesSupported: List<String>?,
)
