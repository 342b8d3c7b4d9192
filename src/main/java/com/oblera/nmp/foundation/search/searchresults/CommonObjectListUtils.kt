package com.oblera.nmp.foundation.search.searchresults

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell

/** The result lists' shared view holder helpers (written from the verticals' adapters and action helpers). */
object CommonObjectListUtils {
    /** The space around a cell in the grid, and above or below one in the list, in dp. */
    private const val ITEM_SPACING_DP = 8

    /**
     * Pads a result list cell: in the grid on all sides, in the list only above and below; the top and
     * bottom spacing only where asked for.
     */
    fun <T : View> applyItemContainerPadding(
        view: T,
        display: Display,
        applyPaddingTop: Boolean = true,
        applyPaddingBottom: Boolean = true,
    ): T {
        val spacing = (ITEM_SPACING_DP * view.resources.displayMetrics.density).toInt()
        val side = if (display == Display.GRID) spacing else 0
        view.setPadding(
            side,
            if (applyPaddingTop) spacing else 0,
            side,
            if (applyPaddingBottom) spacing else 0,
        )
        return view
    }

    /** Whether cells of [viewType] are the search's ads. */
    fun isNormalAdType(viewType: Int): Boolean = viewType == SearchQuestCell.VIEW_TYPE

    /** A view holder that only holds [view]. */
    fun createViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

    /** Makes the holder's cell take a whole row of a staggered grid. */
    fun fullSpan(viewHolder: RecyclerView.ViewHolder): RecyclerView.ViewHolder {
        val itemView = viewHolder.itemView
        val params = itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams
            ?: StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        params.isFullSpan = true
        itemView.layoutParams = params
        return viewHolder
    }
}
