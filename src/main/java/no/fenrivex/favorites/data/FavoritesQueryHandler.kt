/*
 * Keeps a local favorites store in step with a remote favorites service and serves reads mostly
 * from the local DAO. Writes call the service first and change local rows only once the service
 * reports success. A login observer, registered at construction, starts a refresh on login. On
 * logout it cancels pending refresh and sync work, clears the refresh timestamp and wipes the
 * local store. A refresh fetches folders at most once per minute, rewrites the local folders
 * through updateDB, and then starts a separate sync of the favorite items.
 */
package no.fenrivex.favorites.data

import android.annotation.SuppressLint
import android.util.Log

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle

import no.fenrivex.authdata.LoginState
import no.fenrivex.kotlinext.isNotNullOrEmpty

class FavoritesQueryHandler constructor(
    private val favoriteService: FavoriteService,
    private val favoritesDao: FavoritesDao,
    private val loginState: LoginState,
    private val clock: () -> Date = { Date() },
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    // Kept so that refresh() can skip while a refresh is still running and so that logout can
    // cancel it.
    private var refreshJob: Job? = null
    // Refresh coroutines run here on the injected dispatcher, which is IO by default, under a Job
    // of their own.
    private val scope: CoroutineScope = CoroutineScope(dispatcher + Job())

    // Null until a successful refresh and again after logout, so the first logged-in refresh always
    // reaches the network.
    private var lastSuccessfulRefresh: Date? = null
    // Each updateDB call overwrites this with the newest sync subscription; logout disposes only
    // that latest one.
    private var syncDisposable: Disposable? = null

    init {
        loginState.observe { isLoggedIn ->
            if (isLoggedIn) refresh() else {
                refreshJob?.cancel()
                syncDisposable?.dispose()
                lastSuccessfulRefresh = null
                // The subscription runs without a scheduler, so deleteAll starts on the observer's
                // thread. A failure is logged and the local rows are left as they were.
                rxSingle(Dispatchers.Unconfined) {
                    favoritesDao.deleteAll()
                }.subscribe({
                }, {
                    NmpLog.e(this, "Failed to delete all from favoritesDao")
                })
            }
        }
    }

    // Set by updateDB from the first folder flagged as default. It stays empty until then and is
    // not reset on logout.
    var defaultFolderName: String = ""

    // Any null argument throws before any network call. A service failure throws before the DAO is
    // touched. On success the row is inserted and the folder is saved again with a fresh
    // updatedAt, taken from Date() rather than clock.
    suspend fun addFavorite(itemId: Long?, itemType: String?, folderId: Long?) {
        if (itemId == null || itemType == null || folderId == null) {
            throw Throwable("Ids / item type cant be null")
        }
        val response = favoriteService.addFavorite(folderId, itemType, itemId)
        if (!response.isSuccessful) {
            throw Exception("Could not add favorite")
        }

        favoritesDao.addFavorite(RoomFavorite(itemId, itemType, folderId))
        favoritesDao.getFolder(folderId).copy(updatedAt = Date().time).run {
            favoritesDao.addFolder(this)
        }
    }

    // This follows the same pattern as addFavorite, but leaves the folder timestamp alone.
    suspend fun deleteFavorite(itemId: Long?, itemType: String?, folderId: Long?) {
        if (itemId == null || itemType == null || folderId == null) {
            throw Throwable("Ids / item type cant be null")
        }
        val response = favoriteService.suspendDeleteFavorite(folderId, itemType, itemId)
        if (response.isSuccessful) {
            favoritesDao.deleteFavorite(itemId, folderId)
        } else {
            throw Exception("Could not delete favorite")
        }
    }

    fun deleteFavorites(
        folderId: Long,
        items: List<FavoriteItemDetails>,
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable?) -> Unit)? = null
    ) {
        // This launches on a new scope that is not tied to the handler's scope, so logout does not
        // cancel it. Both callbacks are posted to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val response = favoriteService.deleteFavoritesInFolder(
                folderId = folderId,
                requestBody = FavoritesDeleteBodyRequest(items)
            )
            when (response) {
                is Either.Left -> {
                    withContext(Dispatchers.Main) {
                        onError?.invoke(response.value)
                    }
                    return@launch
                }

                is Either.Right<Unit> -> {
                    // Local rows are removed one by one, and only after the service has accepted
                    // the whole batch.
                    items.forEach {
                        favoritesDao.deleteFavorite(itemId = it.itemId, folderId = folderId)
                    }

                    withContext(Dispatchers.Main) {
                        onSuccess?.invoke()
                    }
                }
            }
        }
    }

    // Every emission of folder rows from the DAO is mapped to FavoriteFolder values.
    fun allFolders() = favoritesDao.allFolders().map {
        it.map { item ->
            FavoriteFolder(
                folderId = item.id,
                folderName = item.name,
                imageUrl = item.imageUrl
            )
        }
    }

    fun getFavoriteItems(): Flow<List<ToggleFavoriteItem>> {
        return favoritesDao.getFavoriteItems().map { it.toToggleFavoriteItems() }
    }

    fun isFavorite(itemId: Long) = favoritesDao.isFavorite(itemId)
    suspend fun isFavoriteInFolder(itemId: Long, folderId: Long) = favoritesDao.isFavoriteInFolder(itemId, folderId)

    suspend fun createFavoriteFolder(folderName: String?): Either<Throwable, Long> {
        // A null or empty name returns Left at once, without any network call.
        if (!folderName.isNotNullOrEmpty()) {
            return Throwable("Foldername must be non null").left()
        }

        val response =
            favoriteService.suspendCreateFavoriteFolder(hashMapOf("name" to folderName))
        // On success the folder is stored locally under the id the service returned. A Left is
        // passed back unchanged.
        if (response is Either.Right) {
            val folderId = (response.value as FavoriteFolderCreateResponse).folderid
            val roomFavoriteFolder = RoomFavoriteFolder(
                id = folderId,
                name = folderName,
                updatedAt = Date().time
            )
            favoritesDao.addFolder(roomFavoriteFolder)
        }
        return when (response) {
            is Either.Right -> response.value.folderid.right()
            is Either.Left -> response
        }
    }

    suspend fun deleteFolders(folderIds: List<Long>) {
        // The service result is not checked. The local rows are deleted unless the call throws.
        favoriteService.deleteFavoriteFolders(FavoriteFolderDeleteRequest(folderIds))
        folderIds.forEach {
            favoritesDao.deleteFolder(it)
        }
    }

    suspend fun deleteFolder(folderId: Long) {
        favoriteService.deleteFavoriteFolders(FavoriteFolderDeleteRequest(listOf(folderId)))
        favoritesDao.deleteFolder(folderId)
    }

    @JvmOverloads
    fun refresh() {
        // A second call made while a refresh is active is dropped rather than queued.
        if (refreshJob?.isActive == true) return
        refreshJob = scope.launch {
            val lastRefreshMillis = lastSuccessfulRefresh?.time
            // True only if a successful refresh happened within the last 60,000 ms. For example, a
            // last success at 12:00:00 with clock at 12:00:45 skips the refresh, while clock at
            // 12:01:01 fetches again. lastRefreshMillis is null only when lastSuccessfulRefresh is
            // null, which the first check already rules out.
            val lastRefreshRecentEnough =
                lastSuccessfulRefresh != null && (lastRefreshMillis == null || lastRefreshMillis >= clock().time - 60_000)

            if (!loginState.isLoggedIn || lastRefreshRecentEnough) return@launch
            try {
                val response = favoriteService.getFavoritesFolders()
                Log.d("FavoritesQueryHandler", "Refreshed favorites, response: $response")
                if (response.isSuccessful && response.body() != null) {
                    Log.d("FavoritesQueryHandler", "Refreshed favorites, body: ${response.body()}")
                    val favoritesFolders = response.body()!!
                    updateDB(favoritesFolders)
                    // The timestamp is set only after updateDB returns, so a failed or empty
                    // response lets the next call try again right away.
                    lastSuccessfulRefresh = clock()
                }
            } catch (e: Throwable) {
                Log.e("FavoritesQueryHandler", "Failed to load FavoritesSimpleRequest: $e")
            }
        }
    }

    suspend fun getFolder(folderId: Long) = favoritesDao.getFolder(folderId)

    internal fun List<RoomFavorite>.toToggleFavoriteItems() = map {
        ToggleFavoriteItem(
            itemId = it.itemId,
            folderId = it.folderId,
            itemType = it.itemType
        )
    }

    // This goes straight to the service and does not touch the local store.
    suspend fun getFavoriteFoldersFromApi() = favoriteService.getFavoritesFolders()

    suspend fun addFavoriteToDefaultFolder(itemId: Long, itemType: String) {
        withContext(Dispatchers.IO) {
            val response = favoriteService.getFavoritesFolders()

            if (response.isSuccessful && response.body() != null) {
                val folders = response.body()!!
                // The folders are read fresh from the service, not from the DAO. first throws if
                // no folder is flagged as default.
                val defaultFolderId = folders.first { it.defaultFolder }.folderid
                addFavorite(itemId, itemType, defaultFolderId)
            } else {
                throw Throwable("Error fetching folders: ${response.message()}")
            }
        }
    }

    // Lets code outside coroutines run updateDB on the Rx io scheduler. Errors are only logged.
    fun updateDBNonSuspending(folderData: List<FavoritesFolderData>) {
        rxSingle(Dispatchers.Unconfined) {
            updateDB(
                folderData
            )
        }.subscribeOn(Schedulers.io())
            .subscribe({
                // do nothing
            }, {
                Log.e("FavoritesQueryHandler", "Failed to load FavoritesSimpleRequest: $it")
            })
    }

    // Folders missing from the server list are removed before the list is written. For example,
    // local folders 1, 2 and 3 with server folders 2 and 4 end with 2 and 4 stored. The item sync
    // starts only after the folders are in place.
    private suspend fun updateDB(favoritesFolders: List<FavoritesFolderData>) {
        deleteOutdatedFolders(favoritesFolders)
        favoritesDao.update(favoritesFolders)
        favoritesFolders.firstOrNull { it.defaultFolder }?.let {
            defaultFolderName = it.name
        }
        syncFavoriteDBWithAPI()
    }

    @SuppressLint("CheckResult")
    private fun syncFavoriteDBWithAPI() {
        // A response that is not successful, or that has no body, is ignored without logging.
        // Exceptions reach the error callback and are logged.
        syncDisposable = rxSingle(Dispatchers.Unconfined) {
            val response = favoriteService.getFavoritesMinimal()
            if (response.isSuccessful && response.body() != null) {
                val responseBody = response.body() as FavoritesMinimalResponse
                favoritesDao.updateAllFavorites(responseBody.items)
            }
        }.subscribe({
        }, {
            Log.e("FavoritesQueryHandler", "Failed to sync favorites: $it")
        })
    }

    // The DAO query is subscribed on the io scheduler, so callers choose only the thread they
    // observe on.
    fun getFavoritesInFolder(folderId: Long) =
        favoritesDao.getFavoritesByFolderId(folderId).subscribeOn(Schedulers.io())

    @SuppressLint("CheckResult")
    private suspend fun deleteOutdatedFolders(result: List<FavoritesFolderData>) {
        favoritesDao.deleteFoldersNotIn(result.map { it.folderid })
    }

    // The service result is returned as it is, with no local caching.
    fun getSingleFavorite(itemType: String, itemId: Long) =
        favoriteService.getSingleFavorite(itemType, itemId)

    suspend fun createComment(
        itemType: String,
        itemId: Long,
        note: String
    ): Result<Unit> {
        // Only exceptions become failures. The response itself is not inspected, so success means
        // the call did not throw.
        try {
            favoriteService.createFavoriteComment(
                itemType, itemId,
                FavoriteCreateCommentRequest(note)
            )
        } catch (e: Exception) {
            return Result.failure(e)
        }
        return Result.success(Unit)
    }

    suspend fun deleteComment(
        itemType: String,
        itemId: Long
    ): Result<Unit> {
        // Failures are handled the same way as in createComment.
        try {
            favoriteService.deleteFavoriteComment(
                itemType, itemId
            )
        } catch (e: Exception) {
            return Result.failure(e)
        }
        return Result.success(Unit)
    }
}
