/*
 * Room implementation of PushMessageDatabase. Its open delegate creates the single push_messages
 * table on first creation and starts invalidation tracking on each open. onValidateSchema compares
 * the live table with the expected columns, so a mismatch is reported and the table is not used as
 * is. The remaining overrides tell Room three things: only push_messages is tracked and cleared,
 * the DAO needs its declared type converters, and there are no auto migrations. The DAO is created
 * once and reused.
 */
package no.fenrivex.android.notifications.push

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
internal class PushMessageDatabase_Impl : PushMessageDatabase() {
  /**
   * Created on first access and then returned by every pushMessageDao() call, so all callers share
   * one DAO bound to this database.
   */
  private val _pushMessageDao: Lazy<PushMessageDao> = lazy {
    PushMessageDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 3 must match the @Database version; the first hash is the same value createAllTables
    // writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "38fb5e79818ea438b6b4106b81980384", "fcfb4e4cd1dd99aea9cdbfaaa5dc5c84") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // referenceId is the primary key, and trackingId, timestamp, title and notificationType
        // are NOT NULL; any change here must be mirrored in onValidateSchema or validation fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `push_messages` (`referenceId` TEXT NOT NULL, `adId` TEXT, `actionUrl` TEXT, `trackingId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `body` TEXT, `caption` TEXT, `footer` TEXT, `imageLabel` TEXT, `strikethroughImageLabel` TEXT, `richBody` TEXT, `imageUrl` TEXT, `notificationType` TEXT NOT NULL, `savedSearchId` TEXT, `conversationId` TEXT, `vertical` TEXT, `clientId` TEXT, `requestId` TEXT, PRIMARY KEY(`referenceId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single master row, overwritten whenever the tables are
        // recreated.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '38fb5e79818ea438b6b4106b81980384')")
      }

      // Only push_messages is dropped; room_master_table stays in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `push_messages`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts invalidation tracking on every open, so observers of push_messages hear about
      // writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes FTS sync triggers before any migration runs.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo from the columns below and compares it with what read()
      // finds in the file. A difference in a column's name, type, NOT NULL flag or primary-key
      // position fails validation.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPushMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // A primary-key position of 1 marks referenceId as the only key column; every other column
        // uses 0, which leaves it out of the key.
        _columnsPushMessages.put("referenceId", TableInfo.Column("referenceId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("adId", TableInfo.Column("adId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("actionUrl", TableInfo.Column("actionUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The true flag matches NOT NULL in the CREATE statement; referenceId, trackingId,
        // timestamp, title and notificationType carry it.
        _columnsPushMessages.put("trackingId", TableInfo.Column("trackingId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("body", TableInfo.Column("body", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("caption", TableInfo.Column("caption", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("footer", TableInfo.Column("footer", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("imageLabel", TableInfo.Column("imageLabel", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("strikethroughImageLabel",
            TableInfo.Column("strikethroughImageLabel", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("richBody", TableInfo.Column("richBody", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("notificationType", TableInfo.Column("notificationType", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("savedSearchId", TableInfo.Column("savedSearchId", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("conversationId", TableInfo.Column("conversationId", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("vertical", TableInfo.Column("vertical", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("clientId", TableInfo.Column("clientId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessages.put("requestId", TableInfo.Column("requestId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected, so both sets stay empty.
        val _foreignKeysPushMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPushMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPushMessages: TableInfo = TableInfo("push_messages", _columnsPushMessages,
            _foreignKeysPushMessages, _indicesPushMessages)
        val _existingPushMessages: TableInfo = read(connection, "push_messages")
        // On a mismatch, the result carries false and a message giving the expected table
        // description followed by the one found.
        if (!_infoPushMessages.equals(_existingPushMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |push_messages(no.fenrivex.android.notifications.push.PushMessageDb).
              | Expected:
              |""".trimMargin() + _infoPushMessages + """
              |
              | Found:
              |""".trimMargin() + _existingPushMessages)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * With no shadow tables or views, only push_messages is observed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "push_messages")
  }

  public override fun clearAllTables() {
    // Deletes rows from push_messages only; false tells performClear there are no foreign keys to
    // handle.
    super.performClear(false, "push_messages")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Records that PushMessageDao depends on the converter classes PushMessageDao_Impl declares.
    _typeConvertersMap.put(PushMessageDao::class, PushMessageDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty, because no auto-migration specs are declared.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // Returns an empty list, so no schema step between versions comes from auto migration.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun pushMessageDao(): PushMessageDao = _pushMessageDao.value
}
