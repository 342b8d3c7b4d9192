/*
 * Binds a section header row in the favorites list, copying a header model's title and secondary
 * title onto a SectionHeaderView.
 */
package no.fenrivex.android.favorites.view

import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.HeaderItemViewModel
import no.fenrivex.finnrecyclerview.SectionHeaderView

class HeaderItemViewHolder(view: SectionHeaderView) : FavoriteViewHolder(view) {

    override fun bind(
        item: FavoriteViewModel,
        isSelected: Boolean,
        clickListener: ((FavoriteItemViewModel) -> Unit)?,
        settingsClickedListener: ((FavoriteItemViewModel) -> Unit)?,
        noteClickedListener: ((FavoriteItemViewModel) -> Unit)?
    ) {
        // Both casts throw if the view or the item is of another type; selection state and all
        // three listeners are ignored for headers.
        with(itemView as SectionHeaderView) {
            val headerItem: HeaderItemViewModel = item as HeaderItemViewModel
            setTitle(headerItem.title)
            setCountText(headerItem.secondaryTitle)
        }
    }
}
