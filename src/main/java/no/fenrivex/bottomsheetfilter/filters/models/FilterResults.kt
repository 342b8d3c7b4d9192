package no.fenrivex.bottomsheetfilter.filters.models

/**
 * The filters of a search as the filter sheet gets them: [updateKey] names the search they belong to; an
 * [Error] carries a filter map whose error says why the filters could not be had.
 */
sealed class FilterResults {
    abstract val updateKey: String
    abstract val filterInfo: FilterInfoHolder

    data class Success(override val updateKey: String, override val filterInfo: FilterInfoHolder) : FilterResults()

    data class Error(override val updateKey: String, override val filterInfo: FilterInfoHolder) : FilterResults()
}
