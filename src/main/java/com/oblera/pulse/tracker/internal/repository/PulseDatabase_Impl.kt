/*
 * Defines, creates and checks the SQLite schema for the Event, Identity and Configuration tables,
 * and hands out the access objects that read and write them. The open delegate creates the tables
 * on a new database. On every open it turns on foreign keys and starts invalidation tracking, and
 * it compares each table's live layout with the expected one. The invalidation tracker and table
 * clearing name the same three tables, so a schema change must be made consistently in
 * createAllTables, onValidateSchema, the tracker and clearAllTables. Each access object is built
 * on first request and bound to this database instance.
 */
package com.oblera.pulse.tracker.internal.repository

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class PulseDatabase_Impl : PulseDatabase() {
  /**
   * The four lazy fields build their access object on first use and then reuse it. Kotlin's
   * default lazy mode is synchronized, so callers on different threads receive the same instance.
   */
  private val _eventDao: Lazy<EventDao> = lazy {
    EventDao_Impl(this)
  }

  private val _identityDao: Lazy<IdentityDao> = lazy {
    IdentityDao_Impl(this)
  }

  private val _cleanerDao: Lazy<CleanerDao> = lazy {
    CleanerDao_Impl(this)
  }

  private val _configurationDao: Lazy<ConfigurationDao> = lazy {
    ConfigurationDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is schema version 8. The first hash is also written into
    // room_master_table by createAllTables, so the two copies must be changed together.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(8,
        "e10a04ab5a77cf26f204272232f8fdb3", "57ec4b2bc29ae8699abb76da261eab44") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `Event` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT NOT NULL, `identity_ref` INTEGER NOT NULL, `ready` INTEGER NOT NULL, FOREIGN KEY(`identity_ref`) REFERENCES `Identity`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """.trimIndent())
        // The index on identity_ref serves lookups by identity and the cascade delete, which must
        // find child rows by that column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Event_identity_ref` ON `Event` (`identity_ref`)")
        // Identity is created after Event. SQLite accepts a reference to a table that does not yet
        // exist because foreign keys are checked only when rows are written.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `Identity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `change_type` INTEGER NOT NULL, `environment_id` TEXT, `ad_id` TEXT, `user_id` TEXT, `jwe_token` TEXT, `do_tracking_app` INTEGER NOT NULL, `do_tracking_cis` INTEGER NOT NULL, `ready` INTEGER NOT NULL, `ppid` TEXT, `refresh_after` TEXT)
        """.trimIndent())
        // Configuration's _id has no AUTOINCREMENT, so every insert must supply the key itself.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `Configuration` (`_id` INTEGER NOT NULL, `cis` TEXT, `data_collector` TEXT, `min_version` INTEGER, `configuration_refresh_interval` INTEGER, `configuration_refresh_timestamp` INTEGER, PRIMARY KEY(`_id`))
        """.trimIndent())
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed row id keeps exactly one identity-hash row, however often
        // this runs.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e10a04ab5a77cf26f204272232f8fdb3')")
      }

      // Drops the three data tables, child Event before parent Identity, and leaves
      // room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Event`")
        connection.execSQL("DROP TABLE IF EXISTS `Identity`")
        connection.execSQL("DROP TABLE IF EXISTS `Configuration`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Hooks this connection into the invalidation tracker so observers of the three tables
        // hear about writes made through it.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration step and clears full-text search sync triggers from the
        // connection.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn (Event, Identity, Configuration), it builds the expected columns,
      // foreign keys and indices, reads the live table with TableInfo.read, and compares the two.
      // The first mismatch returns a failure whose message shows both layouts. Success is returned
      // only when all three match.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsEvent: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null, primary-key position (1 for the single key
        // column, 0 otherwise), no default value, and the source marker.
        _columnsEvent.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvent.put("body", TableInfo.Column("body", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEvent.put("identity_ref", TableInfo.Column("identity_ref", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvent.put("ready", TableInfo.Column("ready", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEvent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The arguments are referenced table, on-delete action, on-update action, local columns
        // and referenced columns. They must agree with the CASCADE and NO ACTION clauses in
        // createAllTables.
        _foreignKeysEvent.add(TableInfo.ForeignKey("Identity", "CASCADE", "NO ACTION",
            listOf("identity_ref"), listOf("_id")))
        val _indicesEvent: MutableSet<TableInfo.Index> = mutableSetOf()
        // A non-unique ascending index on identity_ref, matching the CREATE INDEX statement.
        _indicesEvent.add(TableInfo.Index("index_Event_identity_ref", false,
            listOf("identity_ref"), listOf("ASC")))
        val _infoEvent: TableInfo = TableInfo("Event", _columnsEvent, _foreignKeysEvent,
            _indicesEvent)
        val _existingEvent: TableInfo = TableInfo.read(connection, "Event")
        // For example, if an installed database's Event table lacked the ready column, the read
        // layout would differ and opening would fail with a message naming Event.
        if (!_infoEvent.equals(_existingEvent)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Event(com.oblera.pulse.tracker.internal.repository.Event).
              | Expected:
              |""".trimMargin() + _infoEvent + """
              |
              | Found:
              |""".trimMargin() + _existingEvent)
        }
        val _columnsIdentity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsIdentity.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("change_type", TableInfo.Column("change_type", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("environment_id", TableInfo.Column("environment_id", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("ad_id", TableInfo.Column("ad_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("user_id", TableInfo.Column("user_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("jwe_token", TableInfo.Column("jwe_token", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("do_tracking_app", TableInfo.Column("do_tracking_app", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("do_tracking_cis", TableInfo.Column("do_tracking_cis", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("ready", TableInfo.Column("ready", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("ppid", TableInfo.Column("ppid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentity.put("refresh_after", TableInfo.Column("refresh_after", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Identity declares no foreign keys or indices. Equality still requires the live table to
        // have none of either.
        val _foreignKeysIdentity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesIdentity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoIdentity: TableInfo = TableInfo("Identity", _columnsIdentity, _foreignKeysIdentity,
            _indicesIdentity)
        val _existingIdentity: TableInfo = TableInfo.read(connection, "Identity")
        if (!_infoIdentity.equals(_existingIdentity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Identity(com.oblera.pulse.tracker.internal.repository.Identity).
              | Expected:
              |""".trimMargin() + _infoIdentity + """
              |
              | Found:
              |""".trimMargin() + _existingIdentity)
        }
        val _columnsConfiguration: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConfiguration.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfiguration.put("cis", TableInfo.Column("cis", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfiguration.put("data_collector", TableInfo.Column("data_collector", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConfiguration.put("min_version", TableInfo.Column("min_version", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsConfiguration.put("configuration_refresh_interval",
            TableInfo.Column("configuration_refresh_interval", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfiguration.put("configuration_refresh_timestamp",
            TableInfo.Column("configuration_refresh_timestamp", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConfiguration: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConfiguration: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConfiguration: TableInfo = TableInfo("Configuration", _columnsConfiguration,
            _foreignKeysConfiguration, _indicesConfiguration)
        val _existingConfiguration: TableInfo = TableInfo.read(connection, "Configuration")
        if (!_infoConfiguration.equals(_existingConfiguration)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Configuration(com.oblera.pulse.tracker.internal.repository.Configuration).
              | Expected:
              |""".trimMargin() + _infoConfiguration + """
              |
              | Found:
              |""".trimMargin() + _existingConfiguration)
        }
        // Every one of the three tables matched its expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because the schema declares no full-text tables and no views. The
    // tracker watches only the three named tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Event", "Identity", "Configuration")
  }

  public override fun clearAllTables() {
    // The flag tells the clear that the schema has foreign keys, because Event references
    // Identity. The same three table names used by the tracker are cleared.
    super.performClear(true, "Event", "Identity", "Configuration")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    // Maps each access interface to the converter classes its implementation reports as required,
    // so missing converters can be detected when the database is built.
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(EventDao::class, EventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(IdentityDao::class, IdentityDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CleanerDao::class, CleanerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConfigurationDao::class, ConfigurationDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs are declared, so this set is always empty.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // No automatic migrations exist for this schema. The list is returned empty for any input map.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each of these accessors returns the lazily built instance, so repeated calls hand back the
   * same object.
   */
  public override fun eventDao(): EventDao = _eventDao.value

  public override fun identityDao(): IdentityDao = _identityDao.value

  public override fun cleanerDao(): CleanerDao = _cleanerDao.value

  public override fun configurationDao(): ConfigurationDao = _configurationDao.value
}
