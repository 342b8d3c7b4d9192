/*
 * Search action cell for the aggregated-ads action header, placed at an index the caller supplies;
 * all instances share one view type and one item id.
 */
package com.oblera.nmp.job.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition
import com.oblera.nmp.foundation.search.actions.SearchActionsIdManager

data class JobAggregatedAdsActionHeader(val index: Int) :
    SearchActionCell(
        viewType = viewType.toInt(),
        itemId = itemId,
        position = SearchActionPosition.Index(index),
    ) {
    companion object {
        /**
         * The companion draws both ids from SearchActionsIdManager only once, so headers with
         * different indexes report identical ids.
         */
        val viewType: Int = SearchActionsIdManager.generateViewTypeId()
        val itemId: Long = SearchActionsIdManager.generateItemId()
    }
}
