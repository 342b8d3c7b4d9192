/*
 * One key/value query pair; without ignoreUnknown, unknown keys follow the mapper's setting.
 */
package com.oblera.nmp.mobility.itempage.organisation

import com.fasterxml.jackson.annotation.JsonProperty

data class SearchPageUrlQueryParams(
    @JsonProperty("key") val key: String?,
    @JsonProperty("value") val value: String?,
)
