/*
 * A favorites view implements this contract so its driver can push the title, list updates,
 * loading and empty states, details text and error feedback.
 */
package no.fenrivex.android.favorites.view

import android.view.ViewGroup
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.favorites.data.Message

interface FavoritesViewInterface {
    fun setTitle(title: String)
    fun setEmptyState()
    fun scrollToFirstItem()
    fun insertItem(item: FavoriteViewModel, position: Int)
    fun favoritesUpdated(favoriteItems: List<FavoriteViewModel>)
    fun favoritesLoading()
    fun showDetailsText(text: String, showSharedLink: Boolean)
    fun hideDetailsText()
    fun showDeleteSuccess(favoriteItem: FavoriteItemViewModel)
    fun showMessage(message: Message?)
    /**
     * The parent parameter defaults to null, so callers may omit it; showResultViewError likewise
     * accepts no throwable.
     */
    fun showSnackBarError(resourceId: Int, parent: ViewGroup? = null)
    fun showShareListError()
    fun showResultViewError(throwable: Throwable? = null)
}
