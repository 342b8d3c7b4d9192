/*
 * Stores each scroll position emitted by a flow in the view model under the ad id fixed at
 * construction.
 */
package com.oblera.nmp.job.itempage.newitempage.ui

import com.oblera.nmp.job.itempage.newitempage.NewJobItemPageViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ListScrollCollector<T>(
    private val viewModel: NewJobItemPageViewModel,
    private val adId: Long
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        // The pair's first value is the item index, its second the offset.
        val (index, offset) = value
        viewModel.setListScroll(adId, index, offset)
    }
}
