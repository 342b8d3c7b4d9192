package no.fenrivex.favorites.data

import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.RoomDatabase
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

/** An item in a folder; an item may sit in several folders, once in each. */
@Entity(tableName = "favorites", primaryKeys = ["itemId", "folderId"])
data class RoomFavorite(val itemId: Long, val itemType: String, val folderId: Long)

@Entity(tableName = "favorite_folders", primaryKeys = ["id"])
data class RoomFavoriteFolder(
    val id: Long,
    val name: String,
    @ColumnInfo(name = "lastFavoriteAddedDate") val updatedAt: Long? = null,
    val imageUrl: String? = null,
    val isDefault: Boolean = false,
)

/** The local copy of the user's folders and favourites, which FavoritesQueryHandler keeps in step with the service. */
@Dao
abstract class FavoritesDao {
    abstract suspend fun addFavorite(favorite: RoomFavorite)
    abstract suspend fun deleteFavorite(itemId: Long, folderId: Long)
    abstract suspend fun deleteAll()
    abstract suspend fun addFolder(folder: RoomFavoriteFolder)
    abstract suspend fun getFolder(folderId: Long): RoomFavoriteFolder
    abstract suspend fun deleteFolder(folderId: Long)
    abstract suspend fun deleteFoldersNotIn(folderIds: List<Long>)
    abstract fun allFolders(): Flow<List<RoomFavoriteFolder>>
    abstract fun getFavoriteItems(): Flow<List<RoomFavorite>>
    abstract fun isFavorite(itemId: Long): Flow<Boolean>
    abstract suspend fun isFavoriteInFolder(itemId: Long, folderId: Long): Boolean
    abstract fun getFavoritesByFolderId(folderId: Long): Single<List<RoomFavorite>>
    abstract suspend fun updateAllFavorites(favorites: List<RoomFavorite>)

    /** Writes the service's folders over the local ones, keeping each folder's last-added date. */
    abstract suspend fun update(folders: List<FavoritesFolderData>)
}

@Database(entities = [RoomFavorite::class, RoomFavoriteFolder::class], version = 1, exportSchema = false)
abstract class FavoritesDatabase : RoomDatabase() {
    abstract fun favoritesDao(): FavoritesDao
}
