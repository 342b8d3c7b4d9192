package no.fenrivex.finnrecyclerview.decoration

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import no.fenrivex.finnrecyclerview.R

/**
 * Padding for items in lists or grids.
 *
 * Supported XML-attributes:
 * itemPadding - padding for items in list or other LayoutManagers. Grid itemPadding or
 * fullSpanPadding (when fullSpanPadding is not set, itemPadding indicates horizontal padding also).
 *
 * See the FinnRecyclerView styleable for the attributes that can be set in XML layout files.
 *
 */
class PaddingItemDecoration(context: Context, attrs: AttributeSet?) : RecyclerView.ItemDecoration() {

    private var itemPadding = 0
    private var fullSpanPadding = 0

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FinnRecyclerView, 0, 0).apply {
            try {
                // With no fullSpanPadding attribute, full-span items use the same padding as
                // itemPadding.
                itemPadding = getDimensionPixelSize(R.styleable.FinnRecyclerView_grid_itemPadding, 0)
                fullSpanPadding = getDimensionPixelSize(
                    R.styleable.FinnRecyclerView_grid_fullSpanPadding,
                    itemPadding
                )
            } finally {
                recycle()
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lm = parent.layoutManager
        // Used with the span lookup below, which takes adapter positions.
        val pos = parent.getChildAdapterPosition(view)
        when (lm) {
            is GridLayoutManager -> {
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                val gridLm = lm as GridLayoutManager
                val spanSizeLookup = gridLm.spanSizeLookup
                val spanCount = gridLm.spanCount

                // Horizontal offset
                if (spanSizeLookup.getSpanSize(pos) == spanCount) {
                    // Margins suitable for a full span item
                    offsetHorizontalAsFullSpan(outRect)
                } else {
                    // Margins suitable for a single span column
                    val spanIndex = spanSizeLookup.getSpanIndex(pos, spanCount)
                    offsetHorizontalAsSingleColumn(outRect, spanIndex, spanCount)
                }
                // The first-row check compares against the span index the layout already assigned
                // to this view.
                offsetVerticalForGrid(outRect, pos, spanCount, layoutParams.spanIndex)
            }
            is StaggeredGridLayoutManager -> {
                val layoutParams =
                    view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                val staggeredLm = lm as StaggeredGridLayoutManager
                val spanCount = staggeredLm.spanCount
                val spanIndex = layoutParams.spanIndex

                // Horizontal offset
                if (layoutParams.isFullSpan) {
                    // A staggered grid view item that spans full width of list.
                    // ComposeViews get no horizontal offset here.
                    if (view !is ComposeView) offsetHorizontalAsFullSpan(outRect)
                } else {
                    // Keeps the column inside 0 until spanCount - 1 for the spread formula.
                    val column = spanIndex % spanCount
                    offsetHorizontalAsSingleColumn(outRect, column, spanCount)
                }
                offsetVerticalForGrid(outRect, pos, spanCount, spanIndex)
            }
            is LinearLayoutManager -> {
                // Add top margin only for the first item to avoid double space between items
                if (pos == 0) {
                    outRect.top = itemPadding
                }
                outRect.left = itemPadding
                outRect.right = itemPadding
                outRect.bottom = itemPadding
            }
        }
    }

    private fun offsetHorizontalAsFullSpan(outRect: Rect) {
        outRect.right = fullSpanPadding
        outRect.left = fullSpanPadding
    }

    /**
     * Spreads itemPadding so edges and gaps match. Example: itemPadding 12, spanCount 3 gives
     * (left, right) of (12, 4), (8, 8), (4, 12), so each gap between columns is 4 + 8 = 12.
     */
    private fun offsetHorizontalAsSingleColumn(outRect: Rect, column: Int, spanCount: Int) {
        // Padding effect is different for each column, spread-out effect.
        outRect.left = itemPadding - column * itemPadding / spanCount
        outRect.right = (column + 1) * itemPadding / spanCount
    }

    private fun offsetVerticalForGrid(outRect: Rect, pos: Int, spanCount: Int, spanIndex: Int) {
        // Add top margin only for items in the first row.
        // Enough to watch the item's position and if it conforms to [spanCount].
        if (pos < spanCount && spanIndex == pos) {
            outRect.top = itemPadding
        }
        // Bottom padding on every item is the only spacing between rows.
        outRect.bottom = itemPadding
    }
}
