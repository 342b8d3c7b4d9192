/*
 * Maps an image's id, URL, pixel size and aoi object from JSON through Jackson field annotations;
 * the view model's factory reads only its url, as imageUrl.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ContentMarketingImageData(
    @field:JsonProperty("id") val id: String,
    @field:JsonProperty("url") val url: String,
    @field:JsonProperty("width") val width: Int,
    @field:JsonProperty("height") val height: Int,
    @field:JsonProperty("aoi") val aoi: ImageAoiData,
)
