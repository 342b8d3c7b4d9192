package no.fenrivex.finnrecyclerview.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.dna.R

/**
 * Horizontal line in between items in lists or grids.
 *
 * Supported XML-attributes:
 *
 * list_dividerMarginLeft - Specify left margin (indentation) - defaults to the
 * padding_line_separator_no_icon dimension.
 *
 * list_dividerMarginRight - Specify right margin. As default dividers are drawn across the full
 * width of the item views.
 *
 * list_dividerAlignView - If the item views position depends on some child view that is either hidden,
 * or has a variable position, this allows the divider alignment to be dynamic. Set the id of the
 * child view that the left edge of the divider should align with. If that child view is not found,
 * the divider starts at the left edge of the item.
 *
 * If all attributes are used, then list_dividerAlignView takes precedence over list_dividerMarginLeft.
 * list_dividerMarginRight is always additive.
 */
class ItemSeparatorDecoration(context: Context, attrs: AttributeSet?) :
    RecyclerView.ItemDecoration() {
    /**
     * Dividers are drawn with this paint both for their color and, via strokeWidth, for the space
     * they reserve.
     */
    private val paint = Paint().also { it.color = context.getColorCompat(R.color.legacy_support_warp_border_default) }
    private var leftMargin: Int = 0
    private var rightMargin: Int = 0
    /**
     * The color's own alpha, kept so each draw can scale it by the item's alpha without
     * compounding across frames.
     */
    private val alpha = paint.alpha
    private var leftAlignViewId: Int? = null

    init {
        paint.strokeWidth = context.resources.getDimension(no.fenrivex.finnrecyclerview.R.dimen.item_separator_height)
        // The TypedArray is recycled in finally so it is returned even if reading an attribute
        // throws.
        context.theme.obtainStyledAttributes(attrs, no.fenrivex.finnrecyclerview.R.styleable.FinnRecyclerView, 0, 0).run {
            attrs?.let {
                try {
                    leftMargin = getDimensionPixelSize(
                        no.fenrivex.finnrecyclerview.R.styleable.FinnRecyclerView_list_dividerMarginLeft,
                        context.resources.getDimensionPixelSize(R.dimen.padding_line_separator_no_icon)
                    )

                    rightMargin = getDimensionPixelSize(
                        no.fenrivex.finnrecyclerview.R.styleable.FinnRecyclerView_list_dividerMarginRight,
                        0
                    )

                    val alignViewId =
                        getResourceId(no.fenrivex.finnrecyclerview.R.styleable.FinnRecyclerView_list_dividerAlignView, 0)
                    // A resource id of 0 means the attribute was not set, so alignment stays off
                    // and leftMargin is used.
                    if (alignViewId != 0) leftAlignViewId = alignViewId
                } finally {
                    recycle()
                }
            }
            if (attrs == null) recycle()
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // bindingAdapterPosition is NO_POSITION (-1) for items being removed or not bound, which
        // the check below filters out.
        val viewPosition = (view.layoutParams as RecyclerView.LayoutParams).bindingAdapterPosition

        // Empty outrect when view not in adapter range, view does not exist, or when view is last.
        // Avoids adding a decoration to the last item.
        if (viewPosition < 0 ||
            viewPosition >= state.itemCount - 1 ||
            !shouldDrawDecoration(viewPosition, parent)
        ) {
            outRect.setEmpty()
        } else {
            // Reserves strokeWidth pixels below the item. The condition must match the one in
            // onDraw, or a line lands on the next item or a gap stays blank.
            outRect.set(0, 0, 0, paint.strokeWidth.toInt())
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The stroke is centered on y, so moving down by half its width keeps the line inside the
        // gap reserved in getItemOffsets.
        val offset = (paint.strokeWidth / 2).toInt()
        for (view in parent.children) {
            val viewPosition = (view.layoutParams as RecyclerView.LayoutParams).bindingAdapterPosition

            // Draw separator line between items, except for the last item. Optionally insert separator
            // decoration below elements of some type if adapter is an instance of SeparatorDecorationAdapter
            if (viewPosition < 0 ||
                viewPosition >= state.itemCount - 1 ||
                !shouldDrawDecoration(viewPosition, parent)
            ) {
                continue
            }

            // Fades the divider along with an item being animated in or out.
            paint.alpha = (alpha * view.alpha).toInt()
            val y = view.bottom + offset + view.translationY
            c.drawLine(
                view.left + getLeftMargin(view) + view.translationX,
                y,
                view.right + view.translationX - rightMargin,
                y,
                paint
            )
        }
    }

    /**
     * The found view's left is measured from its own parent, so it matches item coordinates only
     * when that parent is the item view itself. The id set but not found gives 0, the item's left
     * edge.
     */
    private fun getLeftMargin(itemView: View): Int =
        leftAlignViewId?.let { (itemView as? ViewGroup)?.findViewById<View>(it)?.left ?: 0 } ?: leftMargin

    private fun shouldDrawDecoration(position: Int, recyclerView: RecyclerView): Boolean {
        val adapter = recyclerView.adapter
        if (adapter is SeparatorDecorationAdapter) {
            // Both sides must agree. The bounds check keeps allowItemDividerAbove from being asked
            // about a position past the end.
            return adapter.allowItemDividerBelow(position) &&
                position + 1 < adapter.itemCount &&
                adapter.allowItemDividerAbove(position + 1)
        }
        return true
    }
}
