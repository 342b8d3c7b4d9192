package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

/** The user's token for the trust services. */
data class UserTokenResponse(
    @param:JsonProperty("userToken")
    val userToken: String,
)
