/*
 * Stand-in for the search-quest client library's filter model (see SearchQuestClient): a filter of
 * a search result with its values and their hit counts. The kind of filter comes in its "type"
 * field: a range (RANGE_FILTER), radio buttons (RADIO_BUTTON_FILTER), the map radius (MAP_RADIUS_FILTER),
 * or a list or tree of values (the others).
 */
package no.ralrizo.search.quest.filter

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

enum class FilterType { STANDARD_FILTER, LINK_FILTER, RANGE_FILTER, RADIO_BUTTON_FILTER, MAP_RADIUS_FILTER, QUERY_FILTER }

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true, defaultImpl = Filter::class)
@JsonSubTypes(
    JsonSubTypes.Type(value = RangeFilter::class, name = "RANGE_FILTER"),
    JsonSubTypes.Type(value = RadioButtonFilter::class, name = "RADIO_BUTTON_FILTER"),
    JsonSubTypes.Type(value = MapRadiusFilter::class, name = "MAP_RADIUS_FILTER"),
)
open class Filter(
    val name: String,
    val displayName: String,
    val filterItems: List<FilterItem> = emptyList(),
    val type: FilterType = FilterType.STANDARD_FILTER,
)

/** A from/to filter over [minValue]..[maxValue] in steps of [step], in [unit]. */
class RangeFilter(
    name: String,
    displayName: String,
    val minValue: Int,
    val maxValue: Int,
    val step: Int,
    val unit: String = "",
) : Filter(name, displayName, type = FilterType.RANGE_FILTER) {
    /** A year range ("year"), whose values are years rather than amounts. */
    fun isYear(): Boolean = name == "year"
}

class RadioButtonFilter(name: String, displayName: String, filterItems: List<FilterItem> = emptyList()) :
    Filter(name, displayName, filterItems, FilterType.RADIO_BUTTON_FILTER)

class MapRadiusFilter(name: String, displayName: String) : Filter(name, displayName, type = FilterType.MAP_RADIUS_FILTER)

/** One value of a filter: what it shows, the query value it sets, how many ads it matches, and its sub-values. */
data class FilterItem(
    val displayName: String,
    val name: String,
    val value: String,
    val hits: Int = 0,
    val filterItems: List<FilterItem>? = null,
    val selected: Boolean = false,
)
