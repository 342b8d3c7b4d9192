/*
 * Where a category leads: an optional search target and a URL, defaulting to empty.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoryDestinationDto(
    @JsonProperty("search")
    val searchTarget: CategorySearchTargetDto?,
    @JsonProperty("url")
    val url: String = ""
)
