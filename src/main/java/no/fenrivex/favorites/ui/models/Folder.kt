package no.fenrivex.favorites.ui.models

/** A folder as the add-to-favourites sheet lists it: whether the item is in it already. */
data class Folder(val id: Long, val name: String, val isFavorite: Boolean, val imageUrl: String?)
