package com.oblera.nmp.mobility.search.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.color.MaterialColors
import com.oblera.nmp.foundation.search.resultpage.SearchFilterFragment
import com.oblera.nmp.foundation.search.resultpage.SearchFilterStateHandler
import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel
import com.oblera.nmp.mobility.search.container.fragment.MobilitySearchContainerFragment

/**
 * The vehicle search's filter sheet (a child of the result page's container, over the page), whose scope
 * mobilitySearchModule declares: the sheet for the filter state that the container's view model holds, with the
 * search's controllers, selections and history from the view model's scope.
 */
class MobilityFilterFragment : SearchFilterFragment() {
    override fun getFilterStateHandler(): SearchFilterStateHandler = containerViewModel.getFilterStateHandler()

    private val containerViewModel: MobilitySearchContainerViewModel
        get() = (parentFragment as MobilitySearchContainerFragment).viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope.linkTo(containerViewModel.scope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.onCreateView(inflater, container, savedInstanceState).apply {
            setBackgroundColor(MaterialColors.getColor(this, android.R.attr.colorBackground))
            isClickable = true
        }
}
