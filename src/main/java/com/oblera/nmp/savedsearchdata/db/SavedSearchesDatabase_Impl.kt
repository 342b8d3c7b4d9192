/*
 * Room database implementation for the single saved_searches table. Its open delegate creates the
 * schema at version 1, stores the identity hash in room_master_table and, on later opens, checks
 * the existing table against the expected column layout. The invalidation tracker watches
 * saved_searches so observable DAO queries re-emit after writes. The DAO is built lazily and
 * shared through savedSearchesDao.
 */
package com.oblera.nmp.savedsearchdata.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import kotlin.Lazy
import kotlin.reflect.KClass

@Suppress("ClassName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
public class SavedSearchesDatabase_Impl : SavedSearchesDatabase() {
  /**
   * Built on the first savedSearchesDao call and then reused for the lifetime of this database
   * object.
   */
  private val _savedSearchesDao: Lazy<SavedSearchesDao> = lazy {
    SavedSearchesDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash is the same value written into room_master_table below; Room compares the
    // stored value on open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "9b6c11c3b9d310dbf7f9bf46243c9d6b", "67571a5ed5f7563227d163fa026772ca") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // notifications and params are stored as bytes, which relies on the DAO's type converters
        // registered in getRequiredTypeConverterClasses.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `saved_searches` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `searchKey` TEXT NOT NULL, `notifications` BLOB NOT NULL, `params` BLOB NOT NULL, `vertical` TEXT, `verticalDescription` TEXT, `created` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one hash row even if table creation
        // runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b6c11c3b9d310dbf7f9bf46243c9d6b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `saved_searches`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Run on every open so table-change notifications reach Flowable and Flow queries.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // No shadow tables are registered in createInvalidationTracker, so there are no FTS tables
        // for this to act on.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo and compares it with what read finds in the live database.
      // For example, a stored vertical column declared NOT NULL would differ in its notNull flag
      // and fail validation with both layouts in the message.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSavedSearches: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is the only primary-key column, at position 1; the others use 0.
        _columnsSavedSearches.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedSearches.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedSearches.put("searchKey", TableInfo.Column("searchKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedSearches.put("notifications", TableInfo.Column("notifications", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedSearches.put("params", TableInfo.Column("params", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedSearches.put("vertical", TableInfo.Column("vertical", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedSearches.put("verticalDescription", TableInfo.Column("verticalDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedSearches.put("created", TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSavedSearches: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSavedSearches: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSavedSearches: TableInfo = TableInfo("saved_searches", _columnsSavedSearches, _foreignKeysSavedSearches, _indicesSavedSearches)
        val _existingSavedSearches: TableInfo = read(connection, "saved_searches")
        if (!_infoSavedSearches.equals(_existingSavedSearches)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |saved_searches(com.oblera.nmp.savedsearchdata.data.model.SavedSearchDb).
              | Expected:
              |""".trimMargin() + _infoSavedSearches + """
              |
              | Found:
              |""".trimMargin() + _existingSavedSearches)
        }
        // Reached only when the live table equals the expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow or view tables are mapped, so only writes to saved_searches trigger invalidation.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "saved_searches")
  }

  public override fun clearAllTables() {
    // The false flag tells Room the schema has no foreign keys to account for while deleting rows.
    super.performClear(false, "saved_searches")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // Lets Room check at build time that every converter the DAO needs has been supplied.
    _typeConvertersMap.put(SavedSearchesDao::class, SavedSearchesDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs exist, so this set and the list below stay empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun savedSearchesDao(): SavedSearchesDao = _savedSearchesDao.value
}
