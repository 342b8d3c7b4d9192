/*
 * One node of the categories explorer tree. Each node can hold further nodes in subtree, so the
 * tree can nest to any depth. Absent fields take the defaults shown, with INVISIBLE as the node
 * type.
 */
package com.oblera.nmp.categoriesexplorer.data.dtos

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A missing subtree defaults to null here, while the root tree defaults to an empty list, so code
 * walking the tree meets both forms.
 */
data class CategoriesExplorerNodeDto @JsonCreator constructor(
    @JsonProperty("id")
    val id: String = "",
    @JsonProperty("label")
    val label: String = "",
    @JsonProperty("node_type")
    @JsonFormat(with = [JsonFormat.Feature.ACCEPT_CASE_INSENSITIVE_PROPERTIES])
    val nodeType: NodeTypeDto = NodeTypeDto.INVISIBLE,
    @JsonProperty("force_external")
    val forceExternal: Boolean = false,
    @JsonProperty("destinations")
    val destination: CategoryDestinationDto? = null,
    @JsonProperty("tracking")
    val categoryTracking: CategoryTrackingDto? = null,
    @JsonProperty("subtree")
    val tree: List<CategoriesExplorerNodeDto>? = null,
)
