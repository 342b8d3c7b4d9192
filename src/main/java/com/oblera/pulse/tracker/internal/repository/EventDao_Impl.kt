/*
 * Implements EventDao on a RoomDatabase with entity adapters for insert, update and delete, plus
 * SQLite statements prepared for the identity-scoped queries. Each method runs its work through
 * performBlocking, and each row read goes through readEvent, which maps the columns to an Event
 * and turns the integer ready flag into a boolean. Statements are prepared on every call and
 * closed in finally blocks, so they are released even when a step throws.
 */
package com.oblera.pulse.tracker.internal.repository

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

/**
 * Room-backed EventDao for the Event table, written in the form Room's processor gives its DAOs.
 * Writes run inside a transaction, reads run read-only without one.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class EventDao_Impl(
  __db: RoomDatabase,
) : EventDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfEvent: EntityInsertAdapter<Event>

  private val __deleteAdapterOfEvent: EntityDeleteOrUpdateAdapter<Event>

  private val __updateAdapterOfEvent: EntityDeleteOrUpdateAdapter<Event>
  init {
    this.__db = __db
    // With OR REPLACE, an event whose nonzero id already exists overwrites that row instead of
    // failing.
    this.__insertAdapterOfEvent = object : EntityInsertAdapter<Event>() {
      // nullif(?, 0) lets SQLite assign the next _id to an event whose id is 0.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Event` (`_id`,`body`,`identity_ref`,`ready`) VALUES (nullif(?, 0),?,?,?)"

      // Indices follow the column list: 1 _id, 2 body, 3 identity_ref, 4 ready, with ready stored
      // as 1 or 0.
      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.body)
        statement.bindLong(3, entity.identity)
        val _tmp: Int = if (entity.isReady) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
    this.__deleteAdapterOfEvent = object : EntityDeleteOrUpdateAdapter<Event>() {
      protected override fun createQuery(): String = "DELETE FROM `Event` WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfEvent = object : EntityDeleteOrUpdateAdapter<Event>() {
      // In SQLite, OR REPLACE removes any other row whose key collides with the new _id instead of
      // failing the update.
      protected override fun createQuery(): String = "UPDATE OR REPLACE `Event` SET `_id` = ?,`body` = ?,`identity_ref` = ?,`ready` = ? WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.body)
        statement.bindLong(3, entity.identity)
        val _tmp: Int = if (entity.isReady) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        // Parameter 5 is the WHERE key; binding the same id as parameter 1 leaves each row's _id
        // unchanged.
        statement.bindLong(5, entity.id)
      }
    }
  }

  /**
   * The flags are read-only false and in-transaction true, so the write commits or rolls back as a
   * whole.
   */
  public override fun insertEvent(event: Event): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfEvent.insert(_connection, event)
  }

  /**
   * All events in the list are updated in one transaction, so an exception on one rolls back the
   * others.
   */
  public override fun update(events: List<Event>): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfEvent.handleMultiple(_connection, events)
  }

  public override fun delete(event: Event): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfEvent.handle(_connection, event)
  }

  public override fun delete(events: List<Event>): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfEvent.handleMultiple(_connection, events)
  }

  public override fun getEventsForIdentity(identity: Long): List<Event> {
    // Oldest first by _id and capped at 100 rows, so an identity with 250 events needs three
    // reads; an identity with none gives an empty list.
    val _sql: String = "SELECT * FROM Event WHERE identity_ref = ? ORDER BY _id ASC LIMIT 100"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, identity)
        val _result: MutableList<Event> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readEvent(_stmt))
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteEventsForIdentity(identity: Long) {
    val _sql: String = "DELETE FROM Event WHERE identity_ref = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, identity)
        // One step runs the DELETE; no row count comes back, so deleting for an identity with no
        // events is silent.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getOldest(): Event? {
    val _sql: String = "SELECT * FROM Event ORDER BY _id ASC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Null when the table is empty.
        val _result: Event? = if (_stmt.step()) readEvent(_stmt) else null
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  // The identity is the newest Identity row; with none, the NOT NULL constraint fails.
  public override fun insertBody(body: String, ready: Int) {
    val _sql: String = "INSERT INTO `Event` (`body`, `ready`, `identity_ref`) VALUES (?, ?, (SELECT `_id` FROM `Identity` ORDER BY `_id` DESC LIMIT 1))"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, body)
        // ready is stored as given; readEvent treats any nonzero value as ready, so 2 reads back
        // as true.
        _stmt.bindLong(2, ready.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun readEvent(_stmt: SQLiteStatement): Event {
    // Column indices are looked up by name for each row, and a missing column throws rather than
    // reading the wrong field.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
    val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
    val _columnIndexOfIdentity: Int = getColumnIndexOrThrow(_stmt, "identity_ref")
    val _columnIndexOfIsReady: Int = getColumnIndexOrThrow(_stmt, "ready")
    return Event(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfBody),
        _stmt.getLong(_columnIndexOfIdentity), _stmt.getLong(_columnIndexOfIsReady).toInt() != 0)
  }

  public companion object {
    /**
     * Empty: the Event columns need no type converters.
     */
    public fun getRequiredConverters(): List<KClass<out Any>> = emptyList()
  }
}
