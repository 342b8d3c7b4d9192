/*
 * Turns search-result filter models into the charcoal filter controllers used by the bottom sheet:
 * tree, list, stepper, range, geo and text filters. The optional FilterDefinition supplies preset
 * stepper and range setups and the names of top-level filters flagged as context aware, which feed
 * each built filter's new/context-aware flag. Tree filters are built recursively: createTreeFilter
 * calls createFilterQueries, which calls createTreeFilterQuery for each child, which calls
 * createTreeFilter again for any child that has items of its own, adding one id to the ancestor
 * list per level. The Context only resolves string resources, and the factory keeps no mutable
 * state between calls.
 */
package no.fenrivex.bottomsheetfilter.filters

import android.content.Context
import androidx.annotation.StringRes
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.controllers.filter.ListFilter
import no.fenrivex.charcoal.controllers.filter.MultiLevelFilter
import no.fenrivex.charcoal.controllers.filter.StepperFilter
import no.fenrivex.charcoal.controllers.filter.TextFilter
import no.fenrivex.charcoal.controllers.filter.TreeFilter
import no.fenrivex.charcoal.controllers.selection.ListFilterQuery
import no.fenrivex.charcoal.controllers.selection.QueryParameterData
import no.fenrivex.charcoal.controllers.selection.SelectionData
import no.fenrivex.charcoal.controllers.selection.TreeFilterQuery
import no.ralrizo.search.quest.SearchResult
import no.ralrizo.search.quest.filter.Filter
import no.ralrizo.search.quest.filter.FilterItem
import no.ralrizo.search.quest.filter.RadioButtonFilter

class SearchQuestFilterFactory(
    val searchResult: SearchResult?,
    val filterDefinition: FilterDefinition?,
    val config: GeoFilter.Config,
    val context: Context
) {

    /**
     * True only when the filter's name equals the string form of an entry in
     * topLevelContextAwareItemFilters; a null definition or an empty or null list gives false.
     */
    fun isContextAware(filter: Filter): Boolean {
        if (filterDefinition?.topLevelContextAwareItemFilters.isNullOrEmpty()) {
            return false
        }
        // The non-null assertion is reached only after the check above has ruled out a null
        // definition and a null list.
        for (item in filterDefinition?.topLevelContextAwareItemFilters!!) {
            if (item.toString() == filter.name) {
                return true
            }
        }
        return false

    }

    /**
     * Same matching rule as the Filter overload, applied to a FilterItem by its name; tree
     * building calls it for nested items.
     */
    fun isContextAware(filter: FilterItem): Boolean {
        if (filterDefinition?.topLevelContextAwareItemFilters.isNullOrEmpty()) {
            return false
        }
        for (item in filterDefinition?.topLevelContextAwareItemFilters!!) {
            if (item.toString() == filter.name) {
                return true
            }
        }
        return false

    }

    /**
     * Wraps the filter's items under a synthetic top FilterItem that carries the filter's display
     * name and name with an empty value, so the tree builder can treat the whole filter as one
     * node.
     */
    fun createMultiLevelFilterFrom(standardFilter: Filter): MultiLevelFilter {

        val topItem = no.ralrizo.search.quest.filter.FilterItem(
            standardFilter.displayName,
            standardFilter.name,
            "",
            0,
            standardFilter.filterItems,
            false
        )

        val isContextAware = isContextAware(standardFilter)

        // A null parent means the top level gets no select-all entry, and the ancestor list starts
        // with the filter's own name.
        return createTreeFilter(topItem, null, listOf(standardFilter.name), isContextAware)
    }

    /**
     * Looks up a preset by the parsed filter name; returns null when there is no definition, no
     * stepper map or no entry for that name. Unlike createStepperFilter, the new flag comes from
     * the caller and defaults to false.
     */
    fun createStepperFilterFromFilterDefinition(
        radioButtonFilter: RadioButtonFilter,
        isNewFilter: Boolean = false
    ): MultiLevelFilter? {
        return filterDefinition?.stepperFilters?.let { map ->
            map[parseFilterName(radioButtonFilter.name)]
        }?.let { stepper ->
            StepperFilter(
                name = radioButtonFilter.name,
                displayText = radioButtonFilter.displayName,
                isNewFilter = isNewFilter,
                filterName = radioButtonFilter.name,
                min = stepper.minValue,
                max = stepper.maxValue,
                unit = stepper.suffix
            )
        }
    }

    /**
     * Bounds come from item values that parse as Int, and others are dropped: values "1", "3",
     * "5+" give min 1 and max 3. Returns null when no value parses, including for an empty item
     * list.
     */
    fun createStepperFilter(radioButtonFilter: RadioButtonFilter): MultiLevelFilter? {
        val values = radioButtonFilter.filterItems.mapNotNull { it.value.toIntOrNull() }
        val minValue = values.minOrNull()
        val maxValue = values.maxOrNull()
        return if (minValue != null && maxValue != null) {
            StepperFilter(
                name = radioButtonFilter.name,
                displayText = radioButtonFilter.displayName,
                isNewFilter = isContextAware(radioButtonFilter),
                filterName = radioButtonFilter.name,
                min = minValue,
                max = maxValue,
                unit = ""
            )
        } else {
            null
        }
    }

    /**
     * Returns null when the definition has no range entry for the parsed name. Labels are resolved
     * from the entry's resource ids, and query keys get suffixes, so "price" becomes "price_from"
     * and "price_to".
     */
    fun createRangeFilterFromFilterDefinition(filter: no.ralrizo.search.quest.filter.RangeFilter): MultiLevelFilter? {
        return filterDefinition?.rangeFilters?.let { map ->
            map.get(parseFilterName(filter.name))
        }?.let { range ->
            no.fenrivex.charcoal.controllers.filter.RangeFilter(
                name = filter.name,
                fromFilterName = "${filter.name}_from",
                toFilterName = "${filter.name}_to",
                buckets = range.buckets,
                formatting = no.fenrivex.charcoal.controllers.filter.RangeFilter.Formatting(
                    unit = range.suffix,
                    shouldFormat = range.shouldFormat
                ),
                lowerBorderLabel = no.fenrivex.charcoal.controllers.filter.RangeFilter.BorderLabel(
                    text = context.getString(range.belowLabelResourceId),
                    description = context.getString(range.lowerBorderLabelResourceId),
                    isAllowed = range.showBelow()
                ),
                upperBorderLabel = no.fenrivex.charcoal.controllers.filter.RangeFilter.BorderLabel(
                    text = context.getString(range.aboveLabelResourceId),
                    description = context.getString(range.upperBorderLabelResourceId),
                    isAllowed = range.showAbove()
                ),
                displayText = filter.displayName,
                isNewFilter = isContextAware(filter)
            )
        }
    }

    fun createRangeFilter(rangeFilter: no.ralrizo.search.quest.filter.RangeFilter): MultiLevelFilter {
        // Year ranges use before/after wording and turn off number formatting; other ranges use
        // below/above and from wording.
        @StringRes val belowText = if (rangeFilter.isYear())
            R.string.before else R.string.below
        @StringRes val aboveText = if (rangeFilter.isYear())
            R.string.after else R.string.above
        @StringRes val lowerBorderText = if (rangeFilter.isYear())
            R.string.after else no.fenrivex.dna.R.string.from
        @StringRes val upperBorderText = if (rangeFilter.isYear())
            R.string.before else R.string.charcoal_range_upper_border_title

        // Buckets come from the filter's own min, max and step rather than from a preset.
        val buckets = toRangeList(
            min = rangeFilter.minValue,
            max = rangeFilter.maxValue, stepSize = rangeFilter.step
        )

        // The lower border label is enabled only when the first bucket is above zero: min 0
        // disables it, min 1000 enables it. first() throws when buckets is empty, which happens
        // when min is greater than max.
        val isHarderThanZeroAllowed = buckets.first() > 0

        return no.fenrivex.charcoal.controllers.filter.RangeFilter(
            name = rangeFilter.name,
            fromFilterName = "${rangeFilter.name}_from",
            toFilterName = "${rangeFilter.name}_to",
            buckets = buckets,
            formatting = no.fenrivex.charcoal.controllers.filter.RangeFilter.Formatting(
                unit = rangeFilter.unit,
                shouldFormat = !rangeFilter.isYear()
            ),
            lowerBorderLabel = no.fenrivex.charcoal.controllers.filter.RangeFilter.BorderLabel(
                text = context.getString(belowText),
                description = context.getString(lowerBorderText),
                isAllowed = isHarderThanZeroAllowed
            ),
            upperBorderLabel = no.fenrivex.charcoal.controllers.filter.RangeFilter.BorderLabel(
                text = context.getString(aboveText),
                description = context.getString(upperBorderText),
                isAllowed = true
            ),
            displayText = rangeFilter.displayName,
            isNewFilter = isContextAware(rangeFilter)
        )
    }

    /**
     * Builds an inclusive progression from min in steps of stepSize, so max appears only when
     * reached exactly: 0, 10, step 3 gives [0, 3, 6, 9]. A non-positive step makes step() throw
     * IllegalArgumentException.
     */
    fun toRangeList(
        min: Int,
        max: Int,
        stepSize: Int
    ): List<Int> {
        return (min..max).step(stepSize).toList()
    }

    fun createTreeFilter(
        filter: no.ralrizo.search.quest.filter.FilterItem,
        parentFilter: no.ralrizo.search.quest.filter.FilterItem?,
        ancestorIds: List<String>,
        contextAware: Boolean
    ): TreeFilter {
        val name = filter.name
        // Nested calls pass the item itself as parent, so the display name matches either way;
        // only the top level reads it from filter.
        val displayName = parentFilter?.displayName ?: filter.displayName
        val filterQueries = createFilterQueries(filter, parentFilter, ancestorIds)

        return TreeFilter(
            name = name,
            filterQueries = filterQueries,
            displayText = displayName,
            contextAware
        )
    }

    fun createFilterQueries(
        filter: no.ralrizo.search.quest.filter.FilterItem,
        parentFilter: no.ralrizo.search.quest.filter.FilterItem?,
        ancestorIds: List<String>
    ): List<TreeFilterQuery> {
        // A null item list yields no queries, which leaves a level with only the select-all entry
        // or with nothing.
        val subFilters = filter.filterItems?.map {
            createTreeFilterQuery(it, ancestorIds)
        } ?: emptyList()

        if (parentFilter != null) {
            // Nested levels start with a "select all" entry for the parent item
            val selectAllId = parentFilter.value + "-" + parentFilter.name
            val searchFilterTree = context.getString(no.fenrivex.bottomsheetfilter.R.string.search_filter_tree_select_all)
            val selectionData = SelectionData(
                id = selectAllId, ancestorIds = ancestorIds,
                title = searchFilterTree,
                queryData = QueryParameterData(parentFilter.name, parentFilter.value),
                description = parentFilter.displayName
            )
            // The select-all entry reuses the parent's hit count and always comes before the child
            // entries.
            return listOf(
                TreeFilterQuery(selectionData, parentFilter.hits, null, true)
            ) + subFilters
        } else {
            return subFilters
        }
    }

    fun createTreeFilterQuery(
        filterItem: no.ralrizo.search.quest.filter.FilterItem,
        ancestorIds: List<String>
    ): TreeFilterQuery {
        // Value "42" with name "make" gives the id "42-make", which is appended to ancestorIds for
        // every entry one level down.
        val id = filterItem.value + "-" + filterItem.name
        val selectionData = SelectionData(
            id = id,
            ancestorIds = ancestorIds,
            title = filterItem.displayName,
            queryData = QueryParameterData(filterItem.name, filterItem.value),
            description = filterItem.displayName
        )

        return TreeFilterQuery(
            selectionData = selectionData, hits = filterItem.hits,
            filter = if (!filterItem.filterItems.isNullOrEmpty()) {
                createTreeFilter(
                    filterItem, filterItem, ancestorIds + listOf(id),
                    isContextAware(filterItem)
                )
            } else null
        )
    }

    /**
     * Builds a geo filter with fixed query parameter keys and the config passed to the
     * constructor; it does not read the search result.
     */
    fun createGeoFilter(): GeoFilter {
        return GeoFilter(
            false,
            id = "geo",
            queryKeyLat = "lat",
            queryKeyLon = "lon",
            queryKeyRadius = "radius",
            queryKeyName = "geoLocationName",
            queryKeyPolygon = "polylocation",
            queryKeyBoundingBox = "bbox",
            config = config
        )
    }

    /**
     * Returns null when there is no search result or the result has no query filter.
     */
    fun createTextFilter(): TextFilter? {
        return searchResult?.queryFilter?.let { queryFilter ->
            TextFilter(queryFilter.name, queryFilter.displayName)
        }
    }

    /**
     * Puts every item at every depth into one list, with each query keyed by the top filter name.
     */
    fun createListFilter(filter: Filter): ListFilter {
        val name = filter.name
        val displayName = filter.displayName
        val filterQueries = flatten(filter.filterItems)
            .map { filterItem ->
                createListFilterQuery(filter.name, filterItem)
            }

        return ListFilter(name, displayName, filterQueries)
    }

    /**
     * Depth-first, parent before children: A with child B (with child C), then D, gives A, B, C,
     * D. Null child lists count as empty.
     */
    fun flatten(filterItems: List<FilterItem>): List<FilterItem> {
        val filterItemList: MutableList<FilterItem> = mutableListOf()
        filterItems.forEach { filterItem ->
            filterItemList.addAll(
                listOf(filterItem) + flatten(filterItem.filterItems ?: emptyList())
            )
        }
        return filterItemList
    }

    fun createListFilterQuery(filterName: String, filterItem: FilterItem): ListFilterQuery {
        // Value "7" with filter "color" gives the id "7-color}", a format that differs from tree
        // ids, and the only ancestor is the filter name.
        val id = filterItem.value + "-" + filterName + "}"

        return ListFilterQuery(
            selectionData = SelectionData(
                id = id,
                ancestorIds = listOf(filterName),
                title = filterItem.displayName,
                queryData = QueryParameterData(filterName, filterItem.value),
                description = null
            )
        )

    }
}
