/*
 * Holds a folder's loaded favourites and turns them into what FavoritesFragment shows. attach
 * stores the folder id and hash, shows the share link and starts load. load fetches the folder on
 * the io scheduler and runs the result through sort and show, which apply the current sort and
 * search term before calling the view. Deletes and renames call the service or query handler and
 * report on the main thread; ShareFavorites calls back through the OldSharePresenter members.
 * detach drops the view and clears every subscription added through handleDisposable.
 */
package no.fenrivex.android.favorites

import android.content.Context
import android.content.Intent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxCompletable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.LatLon
import no.fenrivex.android.favorites.view.FavoritesViewInterface
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.favorites.data.FavoriteFolderApi
import no.fenrivex.favorites.data.FavoriteItem
import no.fenrivex.favorites.data.FavoriteItemDetails
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.data.FavoritesQueryHandler

/**
 * The presenter of a folder's item list (FavoritesFragment): loads the folder (the user's own, or one another
 * user shares), sorts and searches it, deletes the items picked in edit mode and shares the folder.
 */
class FavoritesPresenter(
    private val favoriteService: FavoriteService,
    private val favoritesQueryHandler: FavoritesQueryHandler,
    override val context: Context,
) : OldSharePresenter {
    /**
     * Null after detach; every callback reaches the view through ?., so results that arrive late
     * are dropped.
     */
    private var view: FavoritesViewInterface? = null
    private val disposables = CompositeDisposable()
    /**
     * Gets a location provider for the closest-to-me order.
     */
    private val sorter = Sort(context, LocationProviderImpl(context))
    val shareFavorites = ShareFavorites(this, favoriteService)

    /**
     * -1 until attach; a negative id marks a folder shared by another user.
     */
    override var folderId: Long = -1
        private set
    override var mySharedHash: String? = null
        private set
    /**
     * Set only for another user's folder; when set, load fetches by this hash instead of by folder
     * id.
     */
    private var sharedHashFromOtherFolder: String? = null
    private var items: List<FavoriteViewModel> = emptyList()
    /**
     * Kept trimmed; an empty term matches every heading.
     */
    private var searchTerm = ""
    var sortBy = SortBy.LAST_UPDATED
        private set

    /** Without a folder id the page shows the folder that [sharedHash] shares; with one, the user's folder. */
    fun attach(view: FavoritesViewInterface, folderId: Long, folderName: String?, sharedHash: String?) {
        this.view = view
        this.folderId = folderId
        // Example: folderId -1 with hash h loads the folder h shares; folderId 5 with hash h means
        // the user's folder 5 is shared as h.
        if (folderId < 0) sharedHashFromOtherFolder = sharedHash else mySharedHash = sharedHash
        // A passed name shows at once; load replaces it with the name the service returns.
        folderName?.let(view::setTitle)
        showSharing()
        load()
    }

    fun detach() {
        view = null
        disposables.clear()
    }

    fun load() {
        view?.favoritesLoading()
        // The shared-hash request takes precedence; the folder id is used only when no such hash
        // is set.
        val request = sharedHashFromOtherFolder?.let { favoriteService.getSharedFavorites(it) }
            ?: favoriteService.getFavoritesInFolder(folderId.toString())
        handleDisposable(
            request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { response ->
                    val folder: FavoriteFolderApi? = response.body()
                    // An unsuccessful response and a missing body both lead to the error state.
                    if (response.isSuccessful && folder != null) {
                        view?.setTitle(folder.name)
                        items = folder.items.map(::toViewModel)
                        // Re-sorting with the current sort ends in show, so a fresh load keeps
                        // both the sort and the search term.
                        sort(sortBy)
                    } else {
                        view?.showResultViewError()
                    }
                },
                { view?.showResultViewError(it) },
            ),
        )
    }

    /** Orders the list; a location sort without a location keeps the order it had. */
    fun sort(newSort: SortBy) {
        // sortBy goes in as the previous sort, and the callback stores the sort actually used,
        // which can differ from newSort.
        sorter.sort(items, newSort, sortBy) { sorted, used, _ ->
            sortBy = used
            items = sorted
            show()
        }
    }

    /** Shows the favourites whose heading holds [term], ignoring case. */
    fun search(term: String) {
        searchTerm = term.trim()
        show()
    }

    private fun show() {
        // Only item rows are filtered and other view models always stay; the term "sofa" keeps
        // "Old Sofa" and drops "Chair".
        val shown = items.filter { it !is FavoriteItemViewModel || it.title.contains(searchTerm, ignoreCase = true) }
        if (shown.isEmpty()) view?.setEmptyState() else view?.favoritesUpdated(shown)
    }

    /** Removes the picked favourites from the folder; the list then reloads. */
    fun deleteItems(itemIds: List<Long>) {
        val picked = items.filterIsInstance<FavoriteItemViewModel>().filter { it.itemId in itemIds }
        // Ids that are not in the loaded items are ignored; if none match, no request is made.
        if (picked.isEmpty()) return
        favoritesQueryHandler.deleteFavorites(
            folderId,
            picked.map { FavoriteItemDetails(it.itemId, it.itemType.serverType) },
            onSuccess = ::load,
            onError = { view?.showSnackBarError(R.string.favorites_unable_to_delete_favourites) },
        )
    }

    /** Renames the folder (the settings sheet's rename dialog); the title follows once the service takes the name. */
    fun renameFolder(name: String) {
        handleDisposable(
            favoriteService.updateFavoriteFolder(folderId.toString(), mapOf("name" to name))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { if (it.isSuccessful) view?.setTitle(name) else view?.showSnackBarError(no.fenrivex.dna.R.string.generic_error) },
                    { view?.showSnackBarError(no.fenrivex.dna.R.string.generic_error) },
                ),
        )
    }

    /** Deletes the folder (the settings sheet's delete); [onDeleted] runs once the service has removed it. */
    fun deleteFolder(onDeleted: () -> Unit) {
        handleDisposable(
            rxCompletable { favoritesQueryHandler.deleteFolders(listOf(folderId)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDeleted() }, { view?.showSnackBarError(R.string.favorites_unable_to_delete_favorite_folder) }),
        )
    }

    private fun showSharing() {
        val hash = mySharedHash
        // Example: hash abc gives the web server address followed by sharedfavoritelist/abc; with
        // no own hash the detail text is hidden.
        if (hash == null) view?.hideDetailsText() else view?.showDetailsText("${AppEnvironment.webServer}sharedfavoritelist/$hash", true)
    }

    private fun toViewModel(item: FavoriteItem) = FavoriteItemViewModel(
        itemId = item.itemId,
        itemType = FavoriteItemType.entries.firstOrNull { it.serverType == item.itemType } ?: FavoriteItemType.AD,
        adType = item.adType,
        title = item.heading.orEmpty(),
        comment = item.comment,
        created = item.created,
        updated = item.updated,
        status = item.status,
        position = if (item.latitude != null && item.longitude != null) LatLon(item.latitude, item.longitude) else null,
    )

    override fun updateMySharedHash(hash: String?) {
        // ShareFavorites calls this when sharing changes, and the link text follows at once.
        mySharedHash = hash
        showSharing()
    }

    override fun showErrorSnackBar(resourceId: Int) {
        view?.showSnackBarError(resourceId)
    }

    override fun handleDisposable(disposable: Disposable) {
        // Every subscription goes here so detach can cancel it.
        disposables.add(disposable)
    }

    override fun getString(resourceId: Int): String = context.getString(resourceId)

    override fun runIntent(intent: Intent) {
        // The flag lets the intent start from a context that is not an activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
