package com.oblera.nmp.mobility.search.filter

import com.oblera.nmp.foundation.search.resultpage.SearchFilterFragment
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.fragment.MobilitySearchContainerFragment

/**
 * The vehicle search's filter sheet (a child of the result page's container), whose scope mobilitySearchModule
 * declares: the sheet for the filter state that the container's view model holds.
 */
class MobilityFilterFragment : SearchFilterFragment() {
    override fun getFilterStateHandler(): SearchFilterStateHandler = containerViewModel.getFilterStateHandler()

    private val containerViewModel: MobilitySearchContainerViewModel
        get() = (parentFragment as MobilitySearchContainerFragment).viewModel
}
