/*
 * Binds a list of SearchItem suggestions to auto_suggest_list_item rows. When a row is tapped, the
 * adapter calls back into the owning AutocompleteSuggestionsView with the item and its index. The
 * whole list is replaced on each update rather than changed item by item.
 */
package no.fenrivex.android.candidateprofile.legacy.autocomplete

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.candidateprofile.R

internal class AutocompleteAdapter(private val owner: AutocompleteSuggestionsView) :
    RecyclerView.Adapter<SearchViewHolder>() {

    private val suggestions: MutableList<SearchItem> = mutableListOf()

    init {
        // Stable IDs let RecyclerView keep row views matched to their items across a full refresh.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // The ID follows SearchItem.hashCode(), so it reflects however that class defines
        // equality.
        return suggestions[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.auto_suggest_list_item, parent, false)
        return SearchItemHolder(view)
    }

    /**
     * The position is captured at bind time, and that captured value is what a later tap reports.
     */
    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        (holder as? SearchItemHolder)?.bind(suggestions[position]) { selectedItem ->
            owner.itemSelected(selectedItem, position)
        }
    }

    override fun getItemCount() = suggestions.size

    fun setSuggestionItems(newSuggestions: List<SearchItem>) {
        suggestions.clear()
        suggestions.addAll(newSuggestions)
        // Refreshes every row, because the old and new lists are not compared.
        notifyDataSetChanged()
    }
}
