package com.oblera.nmp.realestate.search.searchresults

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.realestate.search.composables.RealEstateSmallViewHolderCompose
import com.oblera.nmp.realestate.search.composables.RealEstateViewHolderCompose

/**
 * The real-estate result list's ad cells (written from RealEstateSearchAdapter, which calls it): each ad is drawn by
 * the real-estate small cell's view holder, which its view carries as its tag.
 */
object RealEstateObjectListUtils {
    fun createView(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RealEstateSmallViewHolderCompose(viewGroup, ComposeView(viewGroup.context)).also { it.itemView.tag = it }

    /** Draws [item] in the holder of [holderView]; in two columns, in the cell's large-screen form. */
    fun populateView(holderView: View, viewType: Int, item: Cell, isTwoColumnLayout: Boolean, viewTapListener: () -> Unit) {
        val holder = holderView.tag as RealEstateViewHolderCompose
        holder.populate((item as SearchQuestCell).toSearchResultComposeItem(holderView.context), isTwoColumnLayout, viewTapListener)
    }
}
