/*
 * Stand-in for the search-quest client library's heatmap model (see SearchQuestClient): the members the search map reads.
 */
package no.ralrizo.search.quest.map

/** The search's hits grouped by place, one feature a pin. */
data class Heatmap(val heatmapFeatures: List<HeatmapFeature> = emptyList())

/** A place's pin: its point ([longitude, latitude]) and its properties (sum, bbox, cluster, cluster_zoom ...). */
data class HeatmapFeature(val geometry: Geometry, val properties: Map<String, Any> = emptyMap())

data class Geometry(val coordinates: List<Double> = emptyList())
