/*
 * A Jackson-mapped link entry whose key, text and link come from matching JSON fields.
 */
package com.oblera.nmp.job.itempage.results

import com.fasterxml.jackson.annotation.JsonProperty

data class AdditionalLink(
    @JsonProperty("key")
    val key: String,
    @JsonProperty("text")
    val text: String,
    @JsonProperty("link")
    val link: String,
)
