package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.viewbuilder.TopLevelFilterViewBuilder

/** A filter of the filter sheet's top level that opens its own view. */
interface MultiLevelFilter {
    val id: String
    val title: String
    val topLevelFilterViewBuilder: TopLevelFilterViewBuilder? get() = null
    fun isNewFilter(): Boolean
}
