package com.oblera.nmp.foundation.search.filters

import no.ralrizo.search.quest.filter.FilterItem

/**
 * Provides extension points for custom filter mapping behavior.
 * Implementations can customize how filters are mapped to UI models.
 */
interface FilterMappingExtensions {
    /**
     * Returns the icon resource for body type filters.
     *
     * @return Icon resource string or null
     */
    fun iconResForBodyType(filterItem: FilterItem): String? = null

    /**
     * Returns true if the filter should use parent-level title instead of direct title.
     *
     * @param filterId Filter identifier
     * @return true if top level parent title should be used
     */
    fun shouldUseTopLevelParentTitle(filterId: String): Boolean = false

    /**
     * Both hooks return null or false here, so this default changes no mapping; implementations
     * override only the hooks they need.
     */
    companion object {
        /**
         * Default implementation with basic filter mapping behavior
         */
        val default: FilterMappingExtensions = object : FilterMappingExtensions {}
    }
}
