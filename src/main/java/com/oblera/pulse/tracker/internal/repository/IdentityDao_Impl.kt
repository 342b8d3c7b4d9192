/*
 * Maps Identity entities to and from rows of the Identity table in a Room database. Two statement
 * adapters built in init bind all eleven entity fields to SQL parameters. They turn the Boolean
 * readiness flag into 1 or 0 and the ppid value into JSON text through a shared
 * PpIdValueConverter, and add and update run them inside a write transaction. The four read
 * methods each prepare one SELECT, resolve column positions by name, read at most one row and
 * rebuild an Identity from it, returning null when nothing matches. Each read closes its statement
 * in a finally block, whether decoding succeeds or throws.
 */
package com.oblera.pulse.tracker.internal.repository

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.oblera.pulse.tracker.advertising.PpIdValues
import com.oblera.pulse.tracker.internal.repository.converter.PpIdValueConverter

import kotlin.reflect.KClass

/**
 * Implements IdentityDao on top of the given RoomDatabase; every method goes through
 * performBlocking, so each call blocks the calling thread until the database work finishes.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class IdentityDao_Impl(
  __db: RoomDatabase,
) : IdentityDao() {
  /**
   * Database handle that every method passes to performBlocking; assigned once in init from the
   * constructor argument of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter whose SQL is INSERT OR REPLACE, so inserting a row whose key already exists
   * replaces that row rather than failing with a conflict.
   */
  private val __insertAdapterOfIdentity: EntityInsertAdapter<Identity>

  /**
   * Update adapter that finds the row by _id (parameter 12) and rewrites every column, including
   * _id itself with the same value.
   */
  private val __updateAdapterOfIdentity: EntityDeleteOrUpdateAdapter<Identity>

  /**
   * One converter instance shared by both adapters and all four readers, turning PpIdValues into
   * JSON text for writing and back when reading.
   */
  private val __ppIdValueConverter: PpIdValueConverter = PpIdValueConverter()
  /**
   * Fields are assigned here with this. because the constructor parameter and the field share the
   * name __db.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfIdentity = object : EntityInsertAdapter<Identity>() {
      // The nullif(?, 0) around the first placeholder makes an id of 0 go in as NULL instead of 0,
      // leaving the key to the database; any other id, e.g. 7, is written as given and, with OR
      // REPLACE, overwrites an existing row 7.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Identity` (`_id`,`change_type`,`environment_id`,`ad_id`,`user_id`,`jwe_token`,`do_tracking_app`,`do_tracking_cis`,`ready`,`ppid`,`refresh_after`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      // Binds parameters 1 to 11 in the same order as the column list in createQuery; nullable
      // strings become SQL NULL rather than text. Positions must stay aligned with that list if a
      // column is added or moved.
      protected override fun bind(statement: SQLiteStatement, entity: Identity) {
        statement.bindLong(1, entity.id)
        // changeType, doTrackingApp and doTrackingCis are Int fields widened to Long because
        // SQLite integer binding takes a Long.
        statement.bindLong(2, entity.changeType.toLong())
        val _tmpEnvironmentId: String? = entity.environmentId
        if (_tmpEnvironmentId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEnvironmentId)
        }
        val _tmpAdId: String? = entity.adId
        if (_tmpAdId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAdId)
        }
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpUserId)
        }
        val _tmpJweToken: String? = entity.jweToken
        if (_tmpJweToken == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpJweToken)
        }
        statement.bindLong(7, entity.doTrackingApp.toLong())
        statement.bindLong(8, entity.doTrackingCis.toLong())
        // isReady is stored as exactly 1 or 0, which the readers' WHERE `ready` = 1 and `ready` =
        // 0 filters depend on.
        val _tmp: Int = if (entity.isReady) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmpPpId: PpIdValues? = entity.ppId
        // The converter is called even when ppId is null; only a null result from it is bound as
        // NULL, otherwise its JSON text goes into column 10.
        val _tmp_1: String? = __ppIdValueConverter.fromPpIdValueToJson(_tmpPpId)
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_1)
        }
        val _tmpRefreshAfter: String? = entity.refreshAfter
        if (_tmpRefreshAfter == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpRefreshAfter)
        }
      }
    }
    this.__updateAdapterOfIdentity = object : EntityDeleteOrUpdateAdapter<Identity>() {
      // UPDATE OR REPLACE means a uniqueness conflict caused by the update deletes the conflicting
      // row instead of aborting the statement.
      protected override fun createQuery(): String = "UPDATE OR REPLACE `Identity` SET `_id` = ?,`change_type` = ?,`environment_id` = ?,`ad_id` = ?,`user_id` = ?,`jwe_token` = ?,`do_tracking_app` = ?,`do_tracking_cis` = ?,`ready` = ?,`ppid` = ?,`refresh_after` = ? WHERE `_id` = ?"

      // Parameters 1 to 11 mirror the insert binding exactly; the only addition is parameter 12,
      // the key in the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: Identity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.changeType.toLong())
        val _tmpEnvironmentId: String? = entity.environmentId
        if (_tmpEnvironmentId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEnvironmentId)
        }
        val _tmpAdId: String? = entity.adId
        if (_tmpAdId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAdId)
        }
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpUserId)
        }
        val _tmpJweToken: String? = entity.jweToken
        if (_tmpJweToken == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpJweToken)
        }
        statement.bindLong(7, entity.doTrackingApp.toLong())
        statement.bindLong(8, entity.doTrackingCis.toLong())
        val _tmp: Int = if (entity.isReady) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmpPpId: PpIdValues? = entity.ppId
        val _tmp_1: String? = __ppIdValueConverter.fromPpIdValueToJson(_tmpPpId)
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_1)
        }
        val _tmpRefreshAfter: String? = entity.refreshAfter
        if (_tmpRefreshAfter == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpRefreshAfter)
        }
        // Binding the same entity.id to the WHERE clause means a row changes only if one with this
        // id already exists; otherwise nothing is touched and no row is added.
        statement.bindLong(12, entity.id)
      }
    }
  }

  /**
   * Runs as a write (read-only false) inside a transaction (third argument true), so a failing
   * insert leaves the table as it was.
   */
  public override fun add(identity: Identity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfIdentity.insert(_connection, identity)
  }

  /**
   * Same write transaction as add; whatever handle returns is discarded because this method
   * returns Unit, so callers cannot tell from here whether any row matched.
   */
  public override fun update(identity: Identity): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfIdentity.handle(_connection, identity)
  }

  /**
   * Looks up a row by _id and returns null when no row has that key.
   */
  public override fun get(id: Long): Identity? {
    val _sql: String = "SELECT * FROM Identity WHERE _id = ?"
    // Reads use read-only true and no transaction, unlike the two writers.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // There is only one placeholder, so the argument index stays at 1.
        _stmt.bindLong(_argIndex, id)
        // Positions are resolved by name from the SELECT * result, so a renamed or missing column
        // throws here before any row is read instead of silently filling the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfChangeType: Int = getColumnIndexOrThrow(_stmt, "change_type")
        val _columnIndexOfEnvironmentId: Int = getColumnIndexOrThrow(_stmt, "environment_id")
        val _columnIndexOfAdId: Int = getColumnIndexOrThrow(_stmt, "ad_id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfJweToken: Int = getColumnIndexOrThrow(_stmt, "jwe_token")
        val _columnIndexOfDoTrackingApp: Int = getColumnIndexOrThrow(_stmt, "do_tracking_app")
        val _columnIndexOfDoTrackingCis: Int = getColumnIndexOrThrow(_stmt, "do_tracking_cis")
        val _columnIndexOfIsReady: Int = getColumnIndexOrThrow(_stmt, "ready")
        val _columnIndexOfPpId: Int = getColumnIndexOrThrow(_stmt, "ppid")
        val _columnIndexOfRefreshAfter: Int = getColumnIndexOrThrow(_stmt, "refresh_after")
        val _result: Identity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChangeType: Int
          // Integer columns come back as Long and are narrowed with toInt(), which keeps only the
          // low 32 bits of an out-of-range value.
          _tmpChangeType = _stmt.getLong(_columnIndexOfChangeType).toInt()
          val _tmpEnvironmentId: String?
          if (_stmt.isNull(_columnIndexOfEnvironmentId)) {
            _tmpEnvironmentId = null
          } else {
            _tmpEnvironmentId = _stmt.getText(_columnIndexOfEnvironmentId)
          }
          val _tmpAdId: String?
          if (_stmt.isNull(_columnIndexOfAdId)) {
            _tmpAdId = null
          } else {
            _tmpAdId = _stmt.getText(_columnIndexOfAdId)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpJweToken: String?
          if (_stmt.isNull(_columnIndexOfJweToken)) {
            _tmpJweToken = null
          } else {
            _tmpJweToken = _stmt.getText(_columnIndexOfJweToken)
          }
          val _tmpDoTrackingApp: Int
          _tmpDoTrackingApp = _stmt.getLong(_columnIndexOfDoTrackingApp).toInt()
          val _tmpDoTrackingCis: Int
          _tmpDoTrackingCis = _stmt.getLong(_columnIndexOfDoTrackingCis).toInt()
          val _tmpIsReady: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReady).toInt()
          // Any nonzero stored value reads as true, e.g. 1 or 2; only 0 reads as false.
          _tmpIsReady = _tmp != 0
          val _tmpPpId: PpIdValues?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfPpId)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfPpId)
          }
          // The stored JSON text, or null for a NULL column, is handed to the converter, and its
          // result becomes ppId.
          _tmpPpId = __ppIdValueConverter.toPpIdValuesFromJson(_tmp_1)
          val _tmpRefreshAfter: String?
          if (_stmt.isNull(_columnIndexOfRefreshAfter)) {
            _tmpRefreshAfter = null
          } else {
            _tmpRefreshAfter = _stmt.getText(_columnIndexOfRefreshAfter)
          }
          // Arguments go to the Identity constructor by position; here the value read from user_id
          // is passed fourth and the one from ad_id fifth, so this order has to match the
          // constructor's parameters.
          _result = Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpIsReady,_tmpPpId,_tmpRefreshAfter)
        } else {
          _result = null
        }
        // Returning from the lambda passes the decoded row, or null, out of performBlocking; the
        // finally block closes the statement before that value leaves.
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the row with the highest _id, or null when the table is empty.
   */
  public override fun getLast(): Identity? {
    // Descending order with LIMIT 1 picks the largest key; e.g. with ids 3, 8 and 5 the row with
    // id 8 is returned.
    val _sql: String = "SELECT * FROM Identity ORDER BY _id DESC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The query has no placeholders, so nothing is bound before stepping.
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfChangeType: Int = getColumnIndexOrThrow(_stmt, "change_type")
        val _columnIndexOfEnvironmentId: Int = getColumnIndexOrThrow(_stmt, "environment_id")
        val _columnIndexOfAdId: Int = getColumnIndexOrThrow(_stmt, "ad_id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfJweToken: Int = getColumnIndexOrThrow(_stmt, "jwe_token")
        val _columnIndexOfDoTrackingApp: Int = getColumnIndexOrThrow(_stmt, "do_tracking_app")
        val _columnIndexOfDoTrackingCis: Int = getColumnIndexOrThrow(_stmt, "do_tracking_cis")
        val _columnIndexOfIsReady: Int = getColumnIndexOrThrow(_stmt, "ready")
        val _columnIndexOfPpId: Int = getColumnIndexOrThrow(_stmt, "ppid")
        val _columnIndexOfRefreshAfter: Int = getColumnIndexOrThrow(_stmt, "refresh_after")
        val _result: Identity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChangeType: Int
          _tmpChangeType = _stmt.getLong(_columnIndexOfChangeType).toInt()
          val _tmpEnvironmentId: String?
          if (_stmt.isNull(_columnIndexOfEnvironmentId)) {
            _tmpEnvironmentId = null
          } else {
            _tmpEnvironmentId = _stmt.getText(_columnIndexOfEnvironmentId)
          }
          val _tmpAdId: String?
          if (_stmt.isNull(_columnIndexOfAdId)) {
            _tmpAdId = null
          } else {
            _tmpAdId = _stmt.getText(_columnIndexOfAdId)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpJweToken: String?
          if (_stmt.isNull(_columnIndexOfJweToken)) {
            _tmpJweToken = null
          } else {
            _tmpJweToken = _stmt.getText(_columnIndexOfJweToken)
          }
          val _tmpDoTrackingApp: Int
          _tmpDoTrackingApp = _stmt.getLong(_columnIndexOfDoTrackingApp).toInt()
          val _tmpDoTrackingCis: Int
          _tmpDoTrackingCis = _stmt.getLong(_columnIndexOfDoTrackingCis).toInt()
          val _tmpIsReady: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReady).toInt()
          _tmpIsReady = _tmp != 0
          val _tmpPpId: PpIdValues?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfPpId)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfPpId)
          }
          _tmpPpId = __ppIdValueConverter.toPpIdValuesFromJson(_tmp_1)
          val _tmpRefreshAfter: String?
          if (_stmt.isNull(_columnIndexOfRefreshAfter)) {
            _tmpRefreshAfter = null
          } else {
            _tmpRefreshAfter = _stmt.getText(_columnIndexOfRefreshAfter)
          }
          _result = Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpIsReady,_tmpPpId,_tmpRefreshAfter)
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the ready row with the highest _id, or null when no row has ready = 1.
   */
  public override fun getLastReady(): Identity? {
    // Only a stored 1 matches, so a row holding another nonzero value would decode as ready yet
    // not be selected here; the adapters in this class write only 0 or 1.
    val _sql: String = "SELECT * FROM Identity WHERE `ready` = 1 ORDER BY _id DESC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfChangeType: Int = getColumnIndexOrThrow(_stmt, "change_type")
        val _columnIndexOfEnvironmentId: Int = getColumnIndexOrThrow(_stmt, "environment_id")
        val _columnIndexOfAdId: Int = getColumnIndexOrThrow(_stmt, "ad_id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfJweToken: Int = getColumnIndexOrThrow(_stmt, "jwe_token")
        val _columnIndexOfDoTrackingApp: Int = getColumnIndexOrThrow(_stmt, "do_tracking_app")
        val _columnIndexOfDoTrackingCis: Int = getColumnIndexOrThrow(_stmt, "do_tracking_cis")
        val _columnIndexOfIsReady: Int = getColumnIndexOrThrow(_stmt, "ready")
        val _columnIndexOfPpId: Int = getColumnIndexOrThrow(_stmt, "ppid")
        val _columnIndexOfRefreshAfter: Int = getColumnIndexOrThrow(_stmt, "refresh_after")
        val _result: Identity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChangeType: Int
          _tmpChangeType = _stmt.getLong(_columnIndexOfChangeType).toInt()
          val _tmpEnvironmentId: String?
          if (_stmt.isNull(_columnIndexOfEnvironmentId)) {
            _tmpEnvironmentId = null
          } else {
            _tmpEnvironmentId = _stmt.getText(_columnIndexOfEnvironmentId)
          }
          val _tmpAdId: String?
          if (_stmt.isNull(_columnIndexOfAdId)) {
            _tmpAdId = null
          } else {
            _tmpAdId = _stmt.getText(_columnIndexOfAdId)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpJweToken: String?
          if (_stmt.isNull(_columnIndexOfJweToken)) {
            _tmpJweToken = null
          } else {
            _tmpJweToken = _stmt.getText(_columnIndexOfJweToken)
          }
          val _tmpDoTrackingApp: Int
          _tmpDoTrackingApp = _stmt.getLong(_columnIndexOfDoTrackingApp).toInt()
          val _tmpDoTrackingCis: Int
          _tmpDoTrackingCis = _stmt.getLong(_columnIndexOfDoTrackingCis).toInt()
          val _tmpIsReady: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReady).toInt()
          _tmpIsReady = _tmp != 0
          val _tmpPpId: PpIdValues?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfPpId)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfPpId)
          }
          _tmpPpId = __ppIdValueConverter.toPpIdValuesFromJson(_tmp_1)
          val _tmpRefreshAfter: String?
          if (_stmt.isNull(_columnIndexOfRefreshAfter)) {
            _tmpRefreshAfter = null
          } else {
            _tmpRefreshAfter = _stmt.getText(_columnIndexOfRefreshAfter)
          }
          _result = Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpIsReady,_tmpPpId,_tmpRefreshAfter)
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the not-ready row with the lowest _id, or null when the table is empty or every row is
   * ready.
   */
  public override fun getOldestNotReady(): Identity? {
    // Ascending order picks the smallest key; e.g. with not-ready ids 9 and 4 and ready id 2, the
    // row with id 4 is returned.
    val _sql: String = "SELECT * FROM Identity WHERE `ready` = 0 ORDER BY _id ASC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfChangeType: Int = getColumnIndexOrThrow(_stmt, "change_type")
        val _columnIndexOfEnvironmentId: Int = getColumnIndexOrThrow(_stmt, "environment_id")
        val _columnIndexOfAdId: Int = getColumnIndexOrThrow(_stmt, "ad_id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "user_id")
        val _columnIndexOfJweToken: Int = getColumnIndexOrThrow(_stmt, "jwe_token")
        val _columnIndexOfDoTrackingApp: Int = getColumnIndexOrThrow(_stmt, "do_tracking_app")
        val _columnIndexOfDoTrackingCis: Int = getColumnIndexOrThrow(_stmt, "do_tracking_cis")
        val _columnIndexOfIsReady: Int = getColumnIndexOrThrow(_stmt, "ready")
        val _columnIndexOfPpId: Int = getColumnIndexOrThrow(_stmt, "ppid")
        val _columnIndexOfRefreshAfter: Int = getColumnIndexOrThrow(_stmt, "refresh_after")
        val _result: Identity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpChangeType: Int
          _tmpChangeType = _stmt.getLong(_columnIndexOfChangeType).toInt()
          val _tmpEnvironmentId: String?
          if (_stmt.isNull(_columnIndexOfEnvironmentId)) {
            _tmpEnvironmentId = null
          } else {
            _tmpEnvironmentId = _stmt.getText(_columnIndexOfEnvironmentId)
          }
          val _tmpAdId: String?
          if (_stmt.isNull(_columnIndexOfAdId)) {
            _tmpAdId = null
          } else {
            _tmpAdId = _stmt.getText(_columnIndexOfAdId)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpJweToken: String?
          if (_stmt.isNull(_columnIndexOfJweToken)) {
            _tmpJweToken = null
          } else {
            _tmpJweToken = _stmt.getText(_columnIndexOfJweToken)
          }
          val _tmpDoTrackingApp: Int
          _tmpDoTrackingApp = _stmt.getLong(_columnIndexOfDoTrackingApp).toInt()
          val _tmpDoTrackingCis: Int
          _tmpDoTrackingCis = _stmt.getLong(_columnIndexOfDoTrackingCis).toInt()
          val _tmpIsReady: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReady).toInt()
          _tmpIsReady = _tmp != 0
          val _tmpPpId: PpIdValues?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfPpId)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfPpId)
          }
          _tmpPpId = __ppIdValueConverter.toPpIdValuesFromJson(_tmp_1)
          val _tmpRefreshAfter: String?
          if (_stmt.isNull(_columnIndexOfRefreshAfter)) {
            _tmpRefreshAfter = null
          } else {
            _tmpRefreshAfter = _stmt.getText(_columnIndexOfRefreshAfter)
          }
          _result = Identity(_tmpId,_tmpChangeType,_tmpEnvironmentId,_tmpUserId,_tmpAdId,_tmpJweToken,_tmpDoTrackingApp,_tmpDoTrackingCis,_tmpIsReady,_tmpPpId,_tmpRefreshAfter)
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup throws.
        _stmt.close()
      }
    }
  }

  /**
   * Companion that reports which converters the DAO expects to be supplied from outside.
   */
  public companion object {
    /**
     * Returns an empty list because the only converter used, PpIdValueConverter, is constructed
     * inside this class in __ppIdValueConverter.
     */
    public fun getRequiredConverters(): List<KClass<out Any>> = emptyList()
  }
}
