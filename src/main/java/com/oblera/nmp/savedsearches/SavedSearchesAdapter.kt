/*
 * Shows saved searches as RecyclerView rows. setItems stores the full list in allItems and the
 * rows matching the current query in shownItems. The Filterable filter works out the match from
 * allItems again and publishes it through show. Every bind fills in the title and a notifications
 * summary and sets two click listeners.
 */
package com.oblera.nmp.savedsearches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch

/** The rows of the saved-searches list, narrowed to those whose name holds the filter text. */
class SavedSearchesAdapter(
    private val onClick: (SavedSearch.Existing) -> Unit,
    private val onSettingsClick: (SavedSearch.Existing) -> Unit,
) : RecyclerView.Adapter<SavedSearchesAdapter.RowHolder>(), Filterable {
    /**
     * The last list given to setItems; filtering never changes it.
     */
    private var allItems: List<SavedSearchListItem> = emptyList()
    private var shownItems: List<SavedSearchListItem> = emptyList()

    fun setItems(items: List<SavedSearchListItem>, query: String) {
        allItems = items
        show(matching(query))
    }

    /**
     * Case-insensitive substring match on the name after trimming the query; a blank query matches
     * every item, since any string contains "".
     */
    private fun matching(query: String) =
        allItems.filter { it.savedSearch.description.contains(query.trim(), ignoreCase = true) }

    @Suppress("NotifyDataSetChanged")
    private fun show(items: List<SavedSearchListItem>) {
        shownItems = items
        // Redraws every row on each change, with no diffing.
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter = object : Filter() {
        // A null constraint counts as an empty query, so every item is kept.
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { values = matching(constraint?.toString().orEmpty()) }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) =
            show(results?.values as? List<SavedSearchListItem> ?: allItems)
    }

    override fun getItemCount() = shownItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.saved_search_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val savedSearch = shownItems[position].savedSearch
        val context = holder.itemView.context
        holder.title.text = savedSearch.description
        // For example, PUSH and NC give the push and notification-center texts joined by ", ";
        // with none of the three, the no-active-notifications text is shown alone.
        holder.notifications.text = listOfNotNull(
            R.string.saved_search_push_alerts.takeIf { Notification.PUSH in savedSearch.inputNotifications },
            R.string.saved_search_mail_alerts.takeIf { Notification.EMAIL in savedSearch.inputNotifications },
            R.string.saved_search_notification_center_alerts.takeIf { Notification.NC in savedSearch.inputNotifications },
        ).map(context::getString).ifEmpty { listOf(context.getString(R.string.saved_search_no_active_notifications)) }
            .joinToString(", ")
        // The listeners are set again on every bind, so a reused row reports the search it shows
        // now.
        holder.itemView.setOnClickListener { onClick(savedSearch) }
        holder.settings.setOnClickListener { onSettingsClick(savedSearch) }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.search_title)
        val notifications: TextView = view.findViewById(R.id.notifications)
        val settings: View = view.findViewById(R.id.settings_button)
    }
}
