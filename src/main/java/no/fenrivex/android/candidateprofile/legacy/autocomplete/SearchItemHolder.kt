/*
 * Row holder that shows a suggestion's label and passes the item to a callback when the row is
 * tapped.
 */
package no.fenrivex.android.candidateprofile.legacy.autocomplete

import android.view.View
import android.widget.TextView
import no.fenrivex.android.candidateprofile.R

class SearchItemHolder(itemView: View): SearchViewHolder(itemView) {

    private val labelView = itemView.findViewById(R.id.label) as TextView

    /**
     * Each bind replaces the click listener, so a recycled row reports only its newest item.
     */
    fun bind(item: SearchItem, onItemSelected: (SearchItem) -> Unit) {
        labelView.text = item.label
        itemView.setOnClickListener {
            onItemSelected.invoke(item)
        }
    }
}
