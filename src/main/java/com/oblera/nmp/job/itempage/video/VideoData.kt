/*
 * Holds a video cell's link, optional thumbnail link and required service name, bound to
 * hyphenated JSON keys.
 */
package com.oblera.nmp.job.itempage.video

import com.fasterxml.jackson.annotation.JsonProperty

data class VideoData(
	@field:JsonProperty("url")
	val url: String?,
	@field:JsonProperty("thumbnail-url")
	val thumbnailUrl: String?,
	@field:JsonProperty("service")
	val service: String,
){
	companion object {
		const val CELL_NAME = "video"
	}
}
