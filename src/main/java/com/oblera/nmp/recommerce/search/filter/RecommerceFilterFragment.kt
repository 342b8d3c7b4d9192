package com.oblera.nmp.recommerce.search.filter

import android.os.Bundle
import com.oblera.nmp.foundation.search.resultpage.SearchFilterFragment
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.recommerce.search.container.fragment.RecommerceSearchContainerFragment

/**
 * The recommerce search's filter sheet (a child of the result page's container, in its bottom_sheet frame), whose
 * Koin scope recommerceSearchModule declares (its own search field provider, location repository, the filter
 * wrapper's presenter and navigation stack): the sheet for the filter state that the container gives, with the
 * search's controllers, selections, shown state and history from the container's scope.
 */
class RecommerceFilterFragment : SearchFilterFragment() {
    private val container: RecommerceSearchContainerFragment
        get() = parentFragment as RecommerceSearchContainerFragment

    override fun getFilterStateHandler(): SearchFilterStateHandler = container.getFilterStateHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope.linkTo(container.scope)
    }
}
