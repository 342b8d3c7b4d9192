/*
 * Configures search fields for filters: tree search is disabled by default, and placeholder
 * strings fall back to default resources. Implementers must decide shouldShowSearchField
 * themselves.
 */
package no.fenrivex.bottomsheetfilter.filters

import androidx.annotation.StringRes

import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.TreeFilter

interface FilterSearchFieldProvider {
    val treeFilterSearchEnabled get() = false

    @get:StringRes
    val searchPlaceHolderText get() = R.string.filter_free_text_search_hint

    @StringRes
    fun getTreeFilterSearchPlaceHolderText(filter: TreeFilter): Int = R.string.limit_search

    fun shouldShowSearchField(filter: TreeFilter): Boolean
}
