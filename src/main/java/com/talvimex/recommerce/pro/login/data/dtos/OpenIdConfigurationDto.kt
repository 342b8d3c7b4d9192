package com.talvimex.recommerce.pro.login.data.dtos

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The provider's `.well-known/openid-configuration` document, in the fields the app reads. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OpenIdConfigurationDto(
    @JsonProperty("authorization_endpoint") val authorizationEndpoint: String,
    @JsonProperty("token_endpoint") val tokenEndpoint: String,
    @JsonProperty("issuer") val issuer: String? = null,
    @JsonProperty("jwks_uri") val jwksUri: String? = null,
    @JsonProperty("userinfo_endpoint") val userinfoEndpoint: String? = null,
    @JsonProperty("end_session_endpoint") val endSessionEndpoint: String? = null,
    @JsonProperty("check_session_iframe") val checkSessionIframe: String? = null,
    @JsonProperty("revocation_endpoint") val revocationEndpoint: String? = null,
    @JsonProperty("scopes_supported") val scopesSupported: List<String>? = null,
)
