/*
 * Serializable API error body whose JSON "detail" key fills message; every field is nullable, and
 * status becomes ApiException's code.
 */
package no.fenrivex.trust.service.http

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class ApiError(
    @JsonProperty("title") val title : String?,
    @JsonProperty("status") val status : Int?,
    @JsonProperty("detail") val message : String?,
    @JsonProperty("traceId") val traceId: String?
) : Serializable
