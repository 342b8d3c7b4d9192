/*
 * Holds one tracked object for JSON, with Jackson field annotations and a list of viewed entries.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property may be null except viewed, which is declared as a non-null list.
 */
data class Object(
    @field:JsonProperty("id") val id: String?,
    @field:JsonProperty("query") val query: String?,
    @field:JsonProperty("type") val type: String?,
    @field:JsonProperty("page") val page: String?,
    @field:JsonProperty("viewed") val viewed: List<Viewed>
)
