/*
 * Declares the single bind call the adapter makes for every row, and the favourite row that fills
 * its views from a FavoriteItemViewModel and wires its click listeners.
 */
package no.fenrivex.android.favorites.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel

/** A row of a folder's item list. */
abstract class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * isSelected comes from the selection tracker; a null listener makes its tap do nothing.
     */
    abstract fun bind(
        item: FavoriteViewModel,
        isSelected: Boolean,
        clickListener: ((FavoriteItemViewModel) -> Unit)?,
        settingsClickedListener: ((FavoriteItemViewModel) -> Unit)?,
        noteClickedListener: ((FavoriteItemViewModel) -> Unit)?,
    )
}

/** A favourite (layout favorite_item): its heading, sort label and note, and its settings button; a selected row is marked. */
class FavoriteItemViewHolder(view: View) : FavoriteViewHolder(view) {
    override fun bind(
        item: FavoriteViewModel,
        isSelected: Boolean,
        clickListener: ((FavoriteItemViewModel) -> Unit)?,
        settingsClickedListener: ((FavoriteItemViewModel) -> Unit)?,
        noteClickedListener: ((FavoriteItemViewModel) -> Unit)?,
    ) {
        // Throws ClassCastException for a header, so this holder must only get item rows.
        val favorite = item as FavoriteItemViewModel
        itemView.findViewById<TextView>(R.id.heading).text = favorite.title
        // orEmpty overwrites text left from a recycled row when the favourite has none.
        itemView.findViewById<TextView>(R.id.sort_label).text = favorite.sortLabel.orEmpty()
        itemView.findViewById<TextView>(R.id.note).text = favorite.comment.orEmpty()
        // The activated state lets a state-list background mark the selected row.
        itemView.isActivated = isSelected
        itemView.setOnClickListener { clickListener?.invoke(favorite) }
        itemView.findViewById<View>(R.id.settings).setOnClickListener { settingsClickedListener?.invoke(favorite) }
    }
}
