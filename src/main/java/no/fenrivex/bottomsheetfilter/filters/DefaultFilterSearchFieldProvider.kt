/*
 * Shows the search field only when the tree filter's size is at least 20.
 */
package no.fenrivex.bottomsheetfilter.filters

import no.fenrivex.charcoal.controllers.filter.TreeFilter

class DefaultFilterSearchFieldProvider : FilterSearchFieldProvider {
    override fun shouldShowSearchField(filter: TreeFilter): Boolean = filter.size() >= 20
}
