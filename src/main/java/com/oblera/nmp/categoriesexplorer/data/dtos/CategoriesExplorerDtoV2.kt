/*
 * Root of the categories explorer response: optional page-view tracking plus the top-level nodes,
 * defaulting to an empty list.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoriesExplorerDtoV2(
    @JsonProperty("tracking")
    val pageViewTracking: CategoriesExplorerTrackingDto? = null,
    @JsonProperty("catex_tree")
    val tree: List<CategoriesExplorerNodeDto> = listOf()
)
