/*
 * Implements the favourites DAO on Room's connection API. Two insert adapters write rows with
 * INSERT OR REPLACE, and a shared query helper binds arguments and reads rows through readers that
 * take columns by position. Writes run in a transaction through performSuspending, and the
 * observed reads use createFlow, so they emit again when their tables change.
 */
package no.fenrivex.favorites.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.rxSingle
import kotlin.reflect.KClass

/** The favourites DAO, written in the form Room's processor gives its DAOs (the build runs no annotation processor). */
@Suppress("LocalVariableName")
class FavoritesDao_Impl(private val __db: RoomDatabase) : FavoritesDao() {
    private val insertFavorite = object : EntityInsertAdapter<RoomFavorite>() {
        // The key is itemId and folderId, so saving an item again in the same folder replaces its
        // row rather than adding a second one.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `favorites` (`itemId`,`itemType`,`folderId`) VALUES (?,?,?)"
        override fun bind(statement: SQLiteStatement, entity: RoomFavorite) {
            statement.bindLong(1, entity.itemId)
            statement.bindText(2, entity.itemType)
            statement.bindLong(3, entity.folderId)
        }
    }

    private val insertFolder = object : EntityInsertAdapter<RoomFavoriteFolder>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `favorite_folders` (`id`,`name`,`lastFavoriteAddedDate`,`imageUrl`,`isDefault`) VALUES (?,?,?,?,?)"
        override fun bind(statement: SQLiteStatement, entity: RoomFavoriteFolder) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            // updatedAt goes to the lastFavoriteAddedDate column, and a null date or image is
            // stored as SQL NULL.
            entity.updatedAt?.let { statement.bindLong(3, it) } ?: statement.bindNull(3)
            entity.imageUrl?.let { statement.bindText(4, it) } ?: statement.bindNull(4)
            // Stored as 1 or 0 and read back as non-zero.
            statement.bindLong(5, if (entity.isDefault) 1 else 0)
        }
    }

    /**
     * Long arguments bind as integers and all others as their text, in order from parameter 1. The
     * statement is closed even when reading a row throws.
     */
    private fun <T> SQLiteConnection.query(sql: String, vararg args: Any, read: (SQLiteStatement) -> T): List<T> {
        val _stmt = prepare(sql)
        try {
            args.forEachIndexed { i, arg ->
                when (arg) {
                    is Long -> _stmt.bindLong(i + 1, arg)
                    else -> _stmt.bindText(i + 1, arg.toString())
                }
            }
            val _result = mutableListOf<T>()
            while (_stmt.step()) _result += read(_stmt)
            return _result
        } finally {
            _stmt.close()
        }
    }

    private fun SQLiteConnection.execute(sql: String, vararg args: Any) {
        // Rows are discarded; for a DELETE the first step finishes it.
        query(sql, *args) { }
    }

    private fun readFavorite(s: SQLiteStatement) = RoomFavorite(s.getLong(0), s.getText(1), s.getLong(2))

    private fun readFolder(s: SQLiteStatement) = RoomFavoriteFolder(
        id = s.getLong(0),
        name = s.getText(1),
        updatedAt = if (s.isNull(2)) null else s.getLong(2),
        imageUrl = if (s.isNull(3)) null else s.getText(3),
        isDefault = s.getLong(4) != 0L,
    )

    /**
     * The column order here fixes the indices that readFavorite and readFolder use, so the two
     * must change together.
     */
    private val favoriteColumns = "SELECT `itemId`, `itemType`, `folderId` FROM favorites"
    private val folderColumns = "SELECT `id`, `name`, `lastFavoriteAddedDate`, `imageUrl`, `isDefault` FROM favorite_folders"

    /**
     * Writes pass isReadOnly false and inTransaction true, so methods with several statements,
     * like deleteAll, apply them together or not at all.
     */
    override suspend fun addFavorite(favorite: RoomFavorite) = performSuspending(__db, false, true) { insertFavorite.insert(it, favorite) }

    override suspend fun deleteFavorite(itemId: Long, folderId: Long) = performSuspending(__db, false, true) {
        it.execute("DELETE FROM favorites WHERE itemId = ? AND folderId = ?", itemId, folderId)
    }

    override suspend fun deleteAll() = performSuspending(__db, false, true) {
        it.execute("DELETE FROM favorites")
        it.execute("DELETE FROM favorite_folders")
    }

    override suspend fun addFolder(folder: RoomFavoriteFolder) = performSuspending(__db, false, true) { insertFolder.insert(it, folder) }

    /**
     * Throws IllegalStateException when no folder has this id.
     */
    override suspend fun getFolder(folderId: Long): RoomFavoriteFolder = performSuspending(__db, true, false) {
        it.query("$folderColumns WHERE id = ?", folderId, read = ::readFolder).firstOrNull()
            ?: throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type RoomFavoriteFolder.")
    }

    /**
     * The folder's favourites go first, in the same transaction as the folder row.
     */
    override suspend fun deleteFolder(folderId: Long) = performSuspending(__db, false, true) {
        it.execute("DELETE FROM favorites WHERE folderId = ?", folderId)
        it.execute("DELETE FROM favorite_folders WHERE id = ?", folderId)
    }

    override suspend fun deleteFoldersNotIn(folderIds: List<Long>) = performSuspending(__db, false, true) { connection ->
        val placeholders = folderIds.joinToString(",") { "?" }
        // One placeholder per id: ids 3 and 7 give "?,?" and bind as longs. Favourites and folders
        // outside those ids are removed.
        connection.execute("DELETE FROM favorites WHERE folderId NOT IN ($placeholders)", *folderIds.toTypedArray())
        connection.execute("DELETE FROM favorite_folders WHERE id NOT IN ($placeholders)", *folderIds.toTypedArray())
    }

    override fun allFolders(): Flow<List<RoomFavoriteFolder>> = createFlow(__db, false, arrayOf("favorite_folders")) {
        // The default folder comes first, then the most recently added to; under DESC, SQLite
        // sorts NULL dates last.
        it.query("$folderColumns ORDER BY isDefault DESC, lastFavoriteAddedDate DESC", read = ::readFolder)
    }

    override fun getFavoriteItems(): Flow<List<RoomFavorite>> = createFlow(__db, false, arrayOf("favorites")) {
        it.query(favoriteColumns, read = ::readFavorite)
    }

    override fun isFavorite(itemId: Long): Flow<Boolean> = createFlow(__db, false, arrayOf("favorites")) {
        // COUNT(*) always returns one row, so first() has a value; an item in any folder counts.
        it.query("SELECT COUNT(*) FROM favorites WHERE itemId = ?", itemId) { s -> s.getLong(0) > 0 }.first()
    }

    override suspend fun isFavoriteInFolder(itemId: Long, folderId: Long): Boolean = performSuspending(__db, true, false) {
        it.query("SELECT COUNT(*) FROM favorites WHERE itemId = ? AND folderId = ?", itemId, folderId) { s -> s.getLong(0) > 0 }.first()
    }

    /**
     * Wraps the suspending read in an RxJava Single that runs when subscribed.
     */
    override fun getFavoritesByFolderId(folderId: Long): Single<List<RoomFavorite>> = rxSingle {
        performSuspending(__db, true, false) { it.query("$favoriteColumns WHERE folderId = ?", folderId, read = ::readFavorite) }
    }

    /**
     * Clearing and then inserting in one transaction leaves the table holding exactly the given
     * list, or nothing for an empty list.
     */
    override suspend fun updateAllFavorites(favorites: List<RoomFavorite>) = performSuspending(__db, false, true) { connection ->
        connection.execute("DELETE FROM favorites")
        favorites.forEach { insertFavorite.insert(connection, it) }
    }

    /**
     * Each folder's stored last-added date is looked up and kept, while the name, image and
     * default flag come from the service. Folders missing from the list stay as they are.
     */
    override suspend fun update(folders: List<FavoritesFolderData>) = performSuspending(__db, false, true) { connection ->
        folders.forEach { folder ->
            val known = connection.query("$folderColumns WHERE id = ?", folder.folderid, read = ::readFolder).firstOrNull()
            insertFolder.insert(connection, RoomFavoriteFolder(folder.folderid, folder.name, known?.updatedAt, folder.image, folder.defaultFolder))
        }
    }

    companion object {
        /**
         * No type converters: every column binds as a long, text or null.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
