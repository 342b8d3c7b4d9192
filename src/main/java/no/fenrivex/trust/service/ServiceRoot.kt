package no.fenrivex.trust.service

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.trust.service.http.hal.HalModel
import no.fenrivex.trust.service.http.hal.HalReference

/**
 * This represents the root of the API.
 */
data class ServiceRoot(
    @JsonProperty("_links") protected override val links: Map<String, HalReference>? = null
) : HalModel()
