package com.oblera.pulse.tracker.internal.repository

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ConfigurationDao_Impl(
  private val __db: RoomDatabase,
) : ConfigurationDao() {
  private val __insertAdapterOfConfiguration: EntityInsertAdapter<Configuration> = object : EntityInsertAdapter<Configuration>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Configuration` (`_id`,`cis`,`data_collector`,`min_version`,`configuration_refresh_interval`,`configuration_refresh_timestamp`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Configuration) {
      statement.bindLong(1, entity.id)
      val _tmpCis: String? = entity.cis
      if (_tmpCis == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpCis)
      }
      val _tmpDataCollector: String? = entity.dataCollector
      if (_tmpDataCollector == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpDataCollector)
      }
      val _tmpVersion: Int? = entity.version
      if (_tmpVersion == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpVersion.toLong())
      }
      val _tmpConfigurationRefreshInterval: Int? = entity.configurationRefreshInterval
      if (_tmpConfigurationRefreshInterval == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpConfigurationRefreshInterval.toLong())
      }
      val _tmpConfigurationRefreshTimestamp: Long? = entity.configurationRefreshTimestamp
      if (_tmpConfigurationRefreshTimestamp == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpConfigurationRefreshTimestamp)
      }
    }
  }

  public override fun insert(configuration: Configuration) {
    return performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfConfiguration.insert(_connection, configuration)
    }
  }

  public override fun `get`(): Configuration? {
    val _sql: String = "SELECT * FROM `Configuration` LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfCis: Int = getColumnIndexOrThrow(_stmt, "cis")
        val _columnIndexOfDataCollector: Int = getColumnIndexOrThrow(_stmt, "data_collector")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "min_version")
        val _columnIndexOfConfigurationRefreshInterval: Int = getColumnIndexOrThrow(_stmt,
            "configuration_refresh_interval")
        val _columnIndexOfConfigurationRefreshTimestamp: Int = getColumnIndexOrThrow(_stmt,
            "configuration_refresh_timestamp")
        val _result: Configuration?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCis: String?
          if (_stmt.isNull(_columnIndexOfCis)) {
            _tmpCis = null
          } else {
            _tmpCis = _stmt.getText(_columnIndexOfCis)
          }
          val _tmpDataCollector: String?
          if (_stmt.isNull(_columnIndexOfDataCollector)) {
            _tmpDataCollector = null
          } else {
            _tmpDataCollector = _stmt.getText(_columnIndexOfDataCollector)
          }
          val _tmpVersion: Int?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt()
          }
          val _tmpConfigurationRefreshInterval: Int?
          if (_stmt.isNull(_columnIndexOfConfigurationRefreshInterval)) {
            _tmpConfigurationRefreshInterval = null
          } else {
            _tmpConfigurationRefreshInterval =
                _stmt.getLong(_columnIndexOfConfigurationRefreshInterval).toInt()
          }
          val _tmpConfigurationRefreshTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfConfigurationRefreshTimestamp)) {
            _tmpConfigurationRefreshTimestamp = null
          } else {
            _tmpConfigurationRefreshTimestamp =
                _stmt.getLong(_columnIndexOfConfigurationRefreshTimestamp)
          }
          _result = Configuration(_tmpId, _tmpCis, _tmpDataCollector, _tmpVersion,
              _tmpConfigurationRefreshInterval, _tmpConfigurationRefreshTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
