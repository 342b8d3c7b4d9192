package no.fenrivex.android.togglefavorites.bottomsheet

import androidx.lifecycle.ViewModel
import com.oblera.nmp.TooltipType
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipEvent
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.favorites.R
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.togglefavorites.FavoriteTracker
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.models.Folder

/**
 * Backs the favorites bottom sheet: lists folders with per-item membership, adds and removes
 * favorites, and triggers the favorites tooltip.
 */
class FavoriteBottomSheetViewModel(
    private val favoritesQueryHandler: FavoritesQueryHandler,
    private val resourceProvider: ResourceProvider,
    private val favoriteTracker: FavoriteTracker,
    private val tooltipPublisher: BottomBarTooltipPublisher,
) :
    ViewModel() {

    fun getFolders(itemId: Long): Flow<List<Folder>> {
        // Every emission of the folder list re-checks membership for each folder, so one emission
        // costs one lookup per folder.
        return favoritesQueryHandler.allFolders().map { folders ->
            folders.map { folderFromDb ->
                Folder(
                    folderFromDb.folderId,
                    folderFromDb.folderName,
                    favoritesQueryHandler.isFavoriteInFolder(itemId, folderFromDb.folderId),
                    folderFromDb.imageUrl,
                )
            }
        }
    }

    /**
     * Adds a favorite to the given folder
     * @param itemId the id of the item to favorite
     * @param itemType the type of the item to favorite
     * @param folderId the id of the folder to add the favorite to
     * @return the name of the folder added to, or a failure if the favorite cannot be added
     */
    suspend fun addFavorite(
        itemId: Long,
        itemType: String,
        folderId: Long,
        trackingData: FavoritesTrackingParams,
    ): Result<String> {
        return try {
            favoritesQueryHandler.addFavorite(itemId, itemType, folderId)
            val folder = favoritesQueryHandler.getFolder(folderId)
            val folderName = folder.name
            // Tracking happens only after both the insert and the folder lookup have succeeded.
            favoriteTracker.trackAddFavorite(itemId, folderId, trackingData)
            Result.success(folderName)
        } catch (e: Exception) {
            // The original exception is only logged. The caller receives a localized message that
            // can be shown to the user as is.
            NmpLog.e(this, "Error adding favorite: $e")
            return Result.failure(
                Exception(
                    resourceProvider.getString(R.string.favorites_unable_to_save_favourite)
                )
            )
        }
    }

    /**
     * The tooltip is anchored to the MYPAGE tab of the bottom bar.
     */
    fun showTooltip() {
        tooltipPublisher.publish(
            BottomBarTooltipEvent(TabKey.MYPAGE, TooltipType.FAVORITE.name, resourceProvider.getString(R.string.favorites_tooltip))
        )
    }

    /**
     * Removes a favorite from the given folder
     * @param itemId the id of the item to remove from the favorites
     * @param itemType the type of the item to remove
     * @param folderId the id of the folder to remove the favorite from
     * @return the name of the folder removed from, or a failure if the favorite cannot be removed
     */
    suspend fun removeFavorite(
        itemId: Long,
        itemType: String,
        folderId: Long,
        trackingData: FavoritesTrackingParams,
    ): Result<String?> {
        return try {
            favoritesQueryHandler.deleteFavorite(itemId, itemType, folderId)
            // Removal is tracked before the folder lookup, so it is tracked even if that lookup
            // then throws.
            favoriteTracker.trackRemoveFavorite(itemId, trackingData)
            val folder = favoritesQueryHandler.getFolder(folderId)
            // A folder that cannot be found still yields success, with a null name.
            Result.success(folder?.name)
        } catch (e: Exception) {
            NmpLog.e(this, "Error removing favorite: $e")
            return Result.failure(
                exception = Exception(
                    resourceProvider.getString(R.string.favorites_unable_to_delete_favourite)
                )
            )
        }
    }

    /**
     * Checks if an item is a favorite in the given folder
     * @param itemId the id of the favorited item
     * @param folderId the id of the folder
     * @return true if the item is a favorite, false if not
     */
    suspend fun isFavorite(itemId: Long, folderId: Long): Boolean {
        return favoritesQueryHandler.isFavoriteInFolder(itemId, folderId)
    }
}
