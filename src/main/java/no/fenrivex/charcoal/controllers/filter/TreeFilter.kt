package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.TreeFilterQuery

/** A filter whose values may open further levels of values (a category tree). */
class TreeFilter(
    val name: String,
    val filterQueries: List<TreeFilterQuery>,
    val displayText: String,
    private val isNewFilter: Boolean = false,
) : MultiLevelFilter {
    override val id: String get() = name
    override val title: String get() = displayText
    override fun isNewFilter(): Boolean = isNewFilter

    /** How many values this level offers. */
    fun size(): Int = filterQueries.size

    /** Whether a value of this level opens another level. */
    fun hasSubFilters(): Boolean = filterQueries.any { it.filter != null }
}
