/*
 * Implements the favorites Room database: it creates and drops its two tables, checks that their
 * on-disk schema matches what the code expects, and hands out a single lazily built FavoritesDao.
 * Room obtains the open delegate from createOpenDelegate when opening the database file. The
 * delegate's createAllTables builds a fresh schema, onValidateSchema compares each table's real
 * layout with the expected one, and onOpen starts the invalidation tracker that
 * createInvalidationTracker configured for both tables. clearAllTables and favoritesDao are the
 * methods used once the database is running.
 */
package no.fenrivex.favorites.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

class FavoritesDatabase_Impl : FavoritesDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so the DAO is built once, on the first favoritesDao()
   * call, and shared after that.
   */
  private val _favoritesDao: Lazy<FavoritesDao> = lazy {
    FavoritesDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The schema version is 1, and the first hash is the same value createAllTables writes into
    // room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "a85106150b1659a79994fc6333064e87", "2bcf23f21d08b946f4aa6f7d2949d98b") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The composite key (itemId, folderId) lets one item appear in several folders, but only
        // once per folder.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`itemId` INTEGER NOT NULL, `itemType` TEXT NOT NULL, `folderId` INTEGER NOT NULL, PRIMARY KEY(`itemId`, `folderId`))")
        // lastFavoriteAddedDate and imageUrl are the only nullable columns, and isDefault is
        // stored as an INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite_folders` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `lastFavoriteAddedDate` INTEGER, `imageUrl` TEXT, `isDefault` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a85106150b1659a79994fc6333064e87')")
      }

      // Drops only the two entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `favorites`")
        connection.execSQL("DROP TABLE IF EXISTS `favorite_folders`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Hooks the invalidation tracker to this connection so that observers of the two tables are
      // told about writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes any full-text-search sync triggers before a migration step runs.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds. The favorites table is checked first, and the first mismatch returns false with
      // both descriptions embedded in the message.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsFavorites: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The fourth argument is the primary-key position. itemId at 1 and folderId at 2 reproduce
        // PRIMARY KEY(itemId, folderId), while 0 marks itemType as outside the key.
        _columnsFavorites.put("itemId", TableInfo.Column("itemId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("itemType", TableInfo.Column("itemType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("folderId", TableInfo.Column("folderId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean no foreign keys or indices are expected on favorites.
        val _foreignKeysFavorites: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavorites: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavorites: TableInfo = TableInfo("favorites", _columnsFavorites,
            _foreignKeysFavorites, _indicesFavorites)
        val _existingFavorites: TableInfo = TableInfo.read(connection, "favorites")
        if (!_infoFavorites.equals(_existingFavorites)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |favorites(no.fenrivex.favorites.data.RoomFavorite).
              | Expected:
              |${_infoFavorites}
              | Found:
              |${_existingFavorites}
              """.trimMargin())
        }
        val _columnsFavoriteFolders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Here id alone forms the key (position 1), and every other column has position 0.
        _columnsFavoriteFolders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteFolders.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteFolders.put("lastFavoriteAddedDate",
            TableInfo.Column("lastFavoriteAddedDate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteFolders.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteFolders.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavoriteFolders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavoriteFolders: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavoriteFolders: TableInfo = TableInfo("favorite_folders", _columnsFavoriteFolders,
            _foreignKeysFavoriteFolders, _indicesFavoriteFolders)
        val _existingFavoriteFolders: TableInfo = TableInfo.read(connection, "favorite_folders")
        if (!_infoFavoriteFolders.equals(_existingFavoriteFolders)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |favorite_folders(no.fenrivex.favorites.data.RoomFavoriteFolder).
              | Expected:
              |${_infoFavoriteFolders}
              | Found:
              |${_existingFavoriteFolders}
              """.trimMargin())
        }
        // Reached only when both tables matched their expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The shadow-table and view maps are empty, and the two table names listed are the ones
    // observers can watch.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites", "favorite_folders")
  }

  public override fun clearAllTables() {
    // false tells performClear there are no foreign keys to account for, which matches the empty
    // foreign-key sets in onValidateSchema.
    super.performClear(false, "favorites", "favorite_folders")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Records the converter classes FavoritesDao_Impl requires, keyed by FavoritesDao, so Room can
    // check that they were supplied.
    _typeConvertersMap.put(FavoritesDao::class, FavoritesDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared here, so this set and the list from createAutoMigrations
   * are both returned empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same lazily created instance.
   */
  public override fun favoritesDao(): FavoritesDao = _favoritesDao.value
}
