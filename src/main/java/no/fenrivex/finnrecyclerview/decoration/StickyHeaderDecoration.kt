package no.fenrivex.finnrecyclerview.decoration

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.finnrecyclerview.StickyHeaderAdapter

/**
 * Sticky header decoration that draws section headers when the corresponding section is in view.
 *
 * The listener must implement [StickyHeaderAdapter].
 */
class StickyHeaderDecoration(private val listener: StickyHeaderAdapter) : RecyclerView.ItemDecoration() {
    /**
     * This draws after the items, so the header covers whatever row is scrolled under it.
     */
    override fun onDrawOver(c: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, recyclerView, state)

        if (!listener.shouldShowSectionHeaders()) return

        // Only LinearLayoutManager (and subclasses) can report the first visible item
        val firstChildPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        // NO_POSITION comes back when no item is visible.
        if (firstChildPosition == RecyclerView.NO_POSITION) return

        // A fresh header view is inflated and bound on every draw, never attached to the
        // RecyclerView.
        val headerPosition = listener.getHeaderPositionForItem(firstChildPosition)
        val headerView = getHeaderViewForItem(headerPosition, recyclerView)

        // Re-layout view on top when recycling
        fixLayoutOnTop(recyclerView, headerView)

        // Get whether there is a header contact to be looked for
        val childInContact = getChildInContact(recyclerView, headerView.bottom)
        // The header is pushed only when the item touching its bottom edge is itself a header.
        val needsMoving = childInContact != null &&
            listener.isHeader(recyclerView.getChildAdapterPosition(childInContact))

        if (childInContact != null && needsMoving) {
            moveHeader(c, headerView, childInContact)
        } else {
            drawHeader(c, headerView)
        }
    }

    private fun getHeaderViewForItem(headerPosition: Int, parent: RecyclerView): View {
        val layoutResId = listener.getHeaderLayout(headerPosition)

        val header = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        listener.bindHeaderData(header, headerPosition)
        return header
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // Puts the current header's bottom on the next header's top, so the incoming header pushes
        // it up as it scrolls.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    /**
     * Returns the first item currently in contact with the `contactPoint`.
     *
     * @param contactPointY Vertical point in RecyclerView to check for contact with a child view.
     */
    private fun getChildInContact(
        parent: RecyclerView,
        contactPointY: Int
    ): View? {
        // Matches the child that straddles the header's bottom edge. A child starting exactly at
        // the edge counts, and one ending there does not.
        return parent.children.firstOrNull { it.bottom > contactPointY && it.top <= contactPointY }
    }

    private fun fixLayoutOnTop(recyclerView: RecyclerView, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            recyclerView.width,
            View.MeasureSpec.EXACTLY
        )
        // Height is UNSPECIFIED so the header takes its natural height, not the list's.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            recyclerView.height,
            View.MeasureSpec.UNSPECIFIED
        )
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            recyclerView.paddingLeft + recyclerView.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            recyclerView.paddingTop + recyclerView.paddingBottom,
            view.layoutParams.height
        )
        view.measure(childWidthSpec, childHeightSpec)
        // Laid out at the origin, since drawing positions it by translating the canvas.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
