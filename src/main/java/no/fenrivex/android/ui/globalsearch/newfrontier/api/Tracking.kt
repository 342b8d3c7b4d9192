/*
 * Bundles a tracked event for Jackson JSON mapping, nesting an Object and a SearchTracking.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable; object needs backticks because it is a Kotlin keyword, while its
 * JSON key stays "object".
 */
data class Tracking(
    @field:JsonProperty("object") val `object`: Object?,
    @field:JsonProperty("name") val name: String?,
    @field:JsonProperty("intent") val intent: String?,
    @field:JsonProperty("type") val type: String?,
    @field:JsonProperty("search") val search: SearchTracking?,
    @field:JsonProperty("vertical") val vertical: GlobalSearchVertical?
)
