/*
 * A RecyclerView that shows autocomplete suggestions in a vertical list. It creates its own
 * AutocompleteAdapter and passes row taps on to whatever callback is assigned to onItemSelected.
 */
package no.fenrivex.android.candidateprofile.legacy.autocomplete

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads

internal class AutocompleteSuggestionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val dropdownAdapter: AutocompleteAdapter
    var onItemSelected: ((SearchItem, position: Int) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        dropdownAdapter = AutocompleteAdapter(this)
        adapter = dropdownAdapter
    }

    fun setSuggestions(suggestions: List<SearchItem>) = dropdownAdapter.setSuggestionItems(suggestions)

    /**
     * Clears all rows by replacing the suggestions with an empty list.
     */
    fun empty() = dropdownAdapter.setSuggestionItems(emptyList())

    internal fun itemSelected(selectedItem: SearchItem, position: Int) {
        // If no callback is assigned, taps are silently dropped.
        onItemSelected?.invoke(selectedItem, position)
    }
}
