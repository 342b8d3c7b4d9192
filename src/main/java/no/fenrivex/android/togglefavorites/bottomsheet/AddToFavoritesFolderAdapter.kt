/*
 * Lists folders for the add-to-favourites sheet. The caller registers a click listener and pushes
 * each new folder list through update, which redraws every row. A tap reports only the folder's
 * id, and a row changes its look only after the caller sends an updated list.
 */
package no.fenrivex.android.togglefavorites.bottomsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.favorites.R
import no.fenrivex.favorites.ui.models.Folder

/** The add-to-favourites sheet's folders, each marked when the item is in it; a tap toggles the item in that folder. */
class AddToFavoritesFolderAdapter : RecyclerView.Adapter<AddToFavoritesFolderAdapter.FolderViewHolder>() {
    private var folders: List<Folder> = emptyList()
    private var onFolderClicked: (Long) -> Unit = {}

    fun setFolderClickedListenerListener(listener: (Long) -> Unit) {
        onFolderClicked = listener
    }

    fun update(folders: List<Folder>) {
        this.folders = folders
        notifyDataSetChanged()
    }

    override fun getItemCount() = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FolderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.favorites_folders_row, parent, false))

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folder = folders[position]
        holder.title.text = folder.name
        holder.itemView.isSelected = folder.isFavorite
        // INVISIBLE rather than GONE keeps the marker's space in the layout whether or not the
        // folder holds the item.
        holder.marker.visibility = if (folder.isFavorite) View.VISIBLE else View.INVISIBLE
        // The listener captures this bind's folder, so a recycled row reports the folder it was
        // last bound to.
        holder.itemView.setOnClickListener { onFolderClicked(folder.id) }
    }

    class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.folder_title)
        val marker: View = view.findViewById(R.id.folder_thumbnail)
    }
}
