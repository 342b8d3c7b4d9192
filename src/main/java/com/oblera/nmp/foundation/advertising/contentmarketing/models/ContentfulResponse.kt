package com.oblera.nmp.foundation.advertising.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The share-of-voice answer of the content-management service: the teasers to show now, or none. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentfulResponse(
    @field:JsonProperty("data") val data: List<ContentfulData>?,
)

/** One teaser of [ContentfulResponse]: its id (for its HTML) and its page's url. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentfulData(
    @field:JsonProperty("id") val id: String,
    @field:JsonProperty("url") val url: String,
)
