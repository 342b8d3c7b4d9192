/*
 * Maps each row to a stable Long key that the selection tracker uses: getItemId comes from keyAt,
 * and DetailsLookup hands the tracker the key of the row under a touch through holder.itemId.
 * Setting items rebinds the whole list, and each bind asks the tracker whether that key is
 * selected.
 */
package no.fenrivex.android.favorites.view

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.HeaderItemViewModel
import no.fenrivex.finnrecyclerview.SectionHeaderView

/** A folder's item list, keyed by item id (headers by their negative position) for the selection tracker. */
class FavoritesAdapter(
    private val clickListener: (FavoriteItemViewModel) -> Unit,
    private val settingsClickListener: (FavoriteItemViewModel) -> Unit,
) : RecyclerView.Adapter<FavoriteViewHolder>() {
    /**
     * Set after construction; while null no row is shown as selected.
     */
    var tracker: SelectionTracker<Long>? = null
    var items: List<FavoriteViewModel> = emptyList()
        set(value) {
            field = value
            // There is no diffing, so every change rebinds all rows.
            notifyDataSetChanged()
        }

    init {
        // With stable ids holder.itemId carries getItemId's key, which DetailsLookup returns as
        // the selection key.
        setHasStableIds(true)
    }

    /**
     * Headers get -1 - position, so position 0 gives -1 and 3 gives -4; these cannot clash with
     * non-negative item ids. An out-of-range position gives null.
     */
    fun keyAt(position: Int): Long? = items.getOrNull(position)?.let { item ->
        if (item is FavoriteItemViewModel) item.itemId else -1L - position
    }

    fun isItemKey(key: Long) = items.any { it is FavoriteItemViewModel && it.itemId == key }

    override fun getItemId(position: Int): Long = keyAt(position) ?: RecyclerView.NO_ID

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is HeaderItemViewModel) HEADER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder =
        if (viewType == HEADER) {
            HeaderItemViewHolder(SectionHeaderView(parent.context, null))
        } else {
            FavoriteItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.favorite_item, parent, false))
        }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        // A row counts as selected only when a tracker is set and holds its key.
        holder.bind(items[position], tracker?.isSelected(getItemId(position)) == true, clickListener, settingsClickListener, null)
    }

    /** The row under a touch, for the selection tracker. */
    class DetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
        override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<Long>? {
            // Null when the touch is not over a row.
            val holder = recyclerView.findChildViewUnder(e.x, e.y)?.let(recyclerView::getChildViewHolder) ?: return null
            return object : ItemDetailsLookup.ItemDetails<Long>() {
                /**
                 * bindingAdapterPosition is the row's position in this adapter.
                 */
                override fun getPosition() = holder.bindingAdapterPosition
                override fun getSelectionKey() = holder.itemId
            }
        }
    }

    private companion object {
        const val HEADER = 0
        const val ITEM = 1
    }
}
