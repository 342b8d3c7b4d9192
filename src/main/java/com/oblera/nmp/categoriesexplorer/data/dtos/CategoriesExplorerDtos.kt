package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/** How a node shows: a heading of two levels, a category pill, or only a holder of its subtree. */
enum class NodeTypeDto { H1, H2, CATEGORY, @JsonEnumDefaultValue INVISIBLE }

/** The search a category opens: its search key and the query parameters. */
data class CategorySearchTargetDto(
    @JsonProperty("search_key") val searchKey: String = "",
    @JsonProperty("search_parameters") val searchParameters: Map<String, List<String>> = emptyMap(),
)

/** The tracking a tap on a category sends. */
data class CategoryTrackingDto(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("id") val id: String? = null,
)

/** The page view tracking of the explorer. */
data class CategoriesExplorerTrackingDto(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("vertical") val vertical: String? = null,
)
