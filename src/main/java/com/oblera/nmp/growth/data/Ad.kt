/*
 * Jackson-read ad record holding a title, an image URI and completed and deleted flags, each
 * nullable.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

public data class Ad(
    @param:JsonProperty("title") val title: String?,
    @param:JsonProperty("imageUri") val imageUri: String?,
    @param:JsonProperty("completed") val completed: Boolean?,
    @param:JsonProperty("deleted") val deleted: Boolean?,
)
