package com.oblera.nmp.foundation.search.actions

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblera.nmp.foundation.search.actions.itemlayer.AffixLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.ui.Display

/**
 * The base of each vertical's search action helper (written from the four verticals' helpers): it
 * wraps the result list's layer in one [AffixLayer] per search action cell, keeps them by their
 * cell, and holds the switches of the cells that the page turns on and off.
 */
abstract class FoundationSearchActionHelper(
    val searchActions: List<SearchActionCell>,
) {
    protected val layers: MutableMap<SearchActionCell, Layer> = mutableMapOf()

    var enableLegacyFeedback: Boolean = false
    var enableRatingFeedback: Boolean = false
    var enableContentCard: Boolean = false
    var enableHint: Boolean = false

    abstract fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?,
    ): Layer

    abstract fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
    ): Layer

    abstract fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit,
    ): RecyclerView.ViewHolder

    abstract fun toggleLayer(enable: Boolean, searchActionCell: SearchActionCell, searchResults: SearchResults?)

    open fun showSeparatorForType(viewType: Int): Boolean = !isSearchAction(viewType)

    /** Shows [searchActionCell] among [searchResults]. */
    fun show(searchActionCell: SearchActionCell, searchResults: SearchResults?) = toggleLayer(true, searchActionCell, searchResults)

    /** Takes [searchActionCell] off the list. */
    fun hide(searchActionCell: SearchActionCell, searchResults: SearchResults?) = toggleLayer(false, searchActionCell, searchResults)

    fun isSearchAction(viewType: Int): Boolean = searchActions.any { it.viewType == viewType }

    fun getLayer(searchAction: SearchActionCell): Layer =
        layers[searchAction] ?: error("No layer for search action $searchAction")

    fun setLayer(searchAction: SearchActionCell, layer: Layer) {
        layers[searchAction] = layer
    }

    /**
     * Wraps [childLayer] in a layer that shows [searchAction] at [position], or else where the cell's
     * own position puts it (first without one, last at its end), shown when [shouldDisplay].
     */
    fun createLayer(
        searchAction: SearchActionCell,
        childLayer: Layer,
        shouldDisplay: Boolean = true,
        position: Int? = null,
    ): Layer {
        val at = position ?: when (val cellPosition = searchAction.position) {
            is SearchActionPosition.Index -> cellPosition.index
            SearchActionPosition.End -> Int.MAX_VALUE
            SearchActionPosition.Start, null -> 0
        }
        val layer = AffixLayer(at, searchAction, childLayer).apply { enabled = shouldDisplay }
        layers[searchAction] = layer
        return layer
    }

    /** The save-search footer stays off: no vertical's helper has a cell for it (the hint shows as the header). */
    fun shouldShowFooter(searchResults: SearchResults?): Boolean = false

    /** In the grid, a search action cell takes a whole row; in the list, it is a row anyway. */
    fun <T : View> T.fullSpanCompose(isListDisplayMode: Boolean): T {
        if (!isListDisplayMode) {
            layoutParams = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply { isFullSpan = true }
        }
        return this
    }
}
