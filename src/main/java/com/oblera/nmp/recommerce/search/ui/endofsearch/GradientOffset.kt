package com.oblera.nmp.recommerce.search.ui.endofsearch

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.dna.R as DnaR

/**
 * The result list's room under its last cell (written from the recommerce result page view, which adds it to the
 * list): the last cell is kept clear of the gradient that fades out the list's end.
 */
class GradientOffset(context: Context) : RecyclerView.ItemDecoration() {
    private val offset = context.resources.getDimensionPixelSize(DnaR.dimen.padding_large)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) outRect.bottom = offset
    }
}
