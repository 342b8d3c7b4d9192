package com.oblera.nmp.recommerce.search.tracking

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.results.RecommerceSearchAdapter

/**
 * Tells which results of the view-based result list are on screen (written from the recommerce result page view,
 * which hands the set on to its tracking): after each scroll, the results between the first and last visible
 * positions.
 */
class SearchResultVisibilityListener(
    private val onVisibleItemReferencesChanged: (Set<VisibleItemData>) -> Unit,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val adapter = recyclerView.adapter as? RecommerceSearchAdapter ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first < 0 || last < first) return
        val visible = (first..last).mapNotNull { position ->
            (adapter.getItem(position) as? SearchQuestCell)?.let { VisibleItemData(it.adId, it.resultEntry.heading) }
        }.toSet()
        if (visible.isNotEmpty()) onVisibleItemReferencesChanged(visible)
    }
}
