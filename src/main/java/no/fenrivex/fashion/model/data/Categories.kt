/*
 * Jackson-mapped category data: an integer current level and its levels, empty by default.
 */
package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Categories(
    @JsonProperty("currentLevel")
    val currentLevel: Int,
    @JsonProperty("levels")
    val levels: List<Levels> = emptyList()
)
