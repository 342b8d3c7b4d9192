package no.fenrivex.finnrecyclerview.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.dna.R
import kotlin.math.roundToInt

/**
 * Horizontal line drawn above items for which the [SeparatorDecorationAdapter] requests a section divider.
 */
class SectionSeparatorDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Dividers are drawn with this paint both for their color and, via strokeWidth, for the space
     * they reserve.
     */
    private val paint = Paint().also { it.color = context.getColorCompat(R.color.legacy_support_warp_surface_sunken) }
    /**
     * The base alpha is kept so each draw scales it by the view's alpha without compounding.
     */
    private val alpha: Int = paint.alpha

    init {
        paint.strokeWidth = context.resources.getDimension(no.fenrivex.finnrecyclerview.R.dimen.section_separator_height)
    }

    override fun getItemOffsets(
        outRect: Rect,
        itemView: View,
        recyclerView: RecyclerView,
        state: RecyclerView.State
    ) {
        if (shouldDrawSectionDivider(recyclerView, itemView)) {
            // Space goes above the item, matching the line that onDraw draws at its top.
            outRect.set(0, paint.strokeWidth.toInt(), 0, 0)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        val offset = (paint.strokeWidth / 2).roundToInt()
        for (view in recyclerView.children) {
            if (shouldDrawSectionDivider(recyclerView, view)) {
                paint.alpha = (alpha * view.alpha).toInt()
                // The stroke is centered on y, so moving up by half its width keeps it inside the
                // reserved top gap.
                val y = view.top - offset + view.translationY
                canvas.drawLine(
                    view.left + view.translationX, y,
                    view.right + view.translationX, y, paint
                )
            }
        }
    }

    /**
     * Returns true if adapter is of type [SeparatorDecorationAdapter] and [SeparatorDecorationAdapter.showSectionDivider]
     * is true at given position in parent recyclerView.
     */
    private fun shouldDrawSectionDivider(recyclerView: RecyclerView, itemView: View): Boolean {
        val position = recyclerView.getChildAdapterPosition(itemView)
        // Views being removed have no adapter position and get no divider.
        if (position == RecyclerView.NO_POSITION) return false
        return with(recyclerView.adapter) {
            this is SeparatorDecorationAdapter && showSectionDivider(position)
        }
    }

    companion object {
        /**
         * Utility method used to derive section separator indices from a list of sections.
         * Only indices of the first item of each section are included.
         * Sections that are empty are not included in the entire section list.
         * Only sections that are not empty are included in the resulting set of indices, other sections
         * are not counted either.
         *
         * @return Set of indices where a section starts.
         */
        fun deriveSectionIndices(sections: List<List<Any>>): Set<Int> {
            val sectionStarts = mutableSetOf<Int>()
            var currentIndex = 0
            // Empty sections are dropped before counting, so they add no index and do not move
            // later starts.
            sections.filter { it.isNotEmpty() }.forEach { section ->
                sectionStarts.add(currentIndex)
                currentIndex += section.size
            }
            return sectionStarts
        }
    }
}
