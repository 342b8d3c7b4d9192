/*
 * Maps an icon's id, URL and pixel size from JSON through Jackson field annotations; the view
 * model's factory reads only its url, as logoUrl.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ContentMarketingIconData(
    @field:JsonProperty("id") val id: String,
    @field:JsonProperty("url") val url: String,
    @field:JsonProperty("width") val width: Int,
    @field:JsonProperty("height") val height: Int
)
