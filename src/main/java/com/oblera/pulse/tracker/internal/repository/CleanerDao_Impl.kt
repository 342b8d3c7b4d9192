package com.oblera.pulse.tracker.internal.repository

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CleanerDao_Impl(
  private val __db: RoomDatabase,
) : CleanerDao() {
  public override fun clean(maxEvents: Int, maxIdentities: Int) {
    return performBlocking(__db, false, true) { _connection ->
      super@CleanerDao_Impl.clean(maxEvents, maxIdentities)
    }
  }

  protected override fun trimIdentities(maxIdentities: Int) {
    // Keeps only the newest maxIdentities rows
    val _sql: String = "DELETE FROM Identity WHERE _id <= (SELECT _id FROM Identity ORDER BY _id DESC LIMIT 1 OFFSET ?)"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, maxIdentities.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  protected override fun trimEvents(maxEvents: Int) {
    // Keeps only the newest maxEvents rows
    val _sql: String = "DELETE FROM Event WHERE _id <= (SELECT _id FROM Event ORDER BY _id DESC LIMIT 1 OFFSET ?)"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, maxEvents.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
