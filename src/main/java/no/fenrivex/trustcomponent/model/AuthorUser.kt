/*
 * Jackson data holder that maps the JSON key externalUserId onto externalId.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AuthorUser(
    @JsonProperty("externalUserId")
    val externalId: String?,
)
