/*
 * Stores push messages in the push_messages table and reads them back as PushMessageDb objects, on
 * top of a RoomDatabase passed to the constructor. Every write method runs inside
 * performSuspending as a non-read-only transaction, and every one-shot read runs as a read-only
 * call without a transaction. getLatest instead wraps its query in createFlow, so writes made
 * through insert or the clear and delete methods cause it to run again. Each query prepares a
 * statement, binds arguments from index 1, steps through the result and closes the statement in a
 * finally block. Two private helpers turn NotificationType into text and back, and every method
 * that binds or reads the type column goes through them.
 */
package no.fenrivex.android.notifications.push

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements PushMessageDao over the one RoomDatabase it is given, which every method uses as its
 * only shared state. The class holds no cache: each call prepares a fresh statement on the
 * connection Room hands to the block and closes it before returning, so instances carry no
 * per-call state between calls.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
@StabilityInferred(parameters = 0)
public class PushMessageDao_Impl(
    private val __db: RoomDatabase,
) : PushMessageDao {
    /**
     * Insert adapter built once per DAO instance and reused by insert. It pairs the SQL text from
     * createQuery with bind, which fills the statement's placeholders from one entity before the
     * adapter runs the statement.
     */
    private val insertAdapterOfPushMessageDb: EntityInsertAdapter<PushMessageDb> =
        object : EntityInsertAdapter<PushMessageDb>() {
            // The column list and the placeholder list must stay the same length and in the same
            // order, because bind addresses placeholders by position: 19 columns and 19 question
            // marks here. With OR REPLACE, a new row that clashes with an existing row on a unique
            // or primary key deletes that row and inserts the new one, rather than failing the
            // insert.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `push_messages` (`referenceId`,`adId`,`actionUrl`,`trackingId`,`timestamp`,`title`,`body`,`caption`,`footer`,`imageLabel`,`strikethroughImageLabel`,`richBody`,`imageUrl`,`notificationType`,`savedSearchId`,`conversationId`,`vertical`,`clientId`,`requestId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Fills placeholders 1 to 19 in the order of the column list in createQuery. Non-null
            // Kotlin properties go straight to bindText or bindLong, while each nullable one is
            // copied to a local, checked, and bound either as SQL NULL or as text. Adding a column
            // to the entity means adding it to the query and a bind call with the matching index
            // here, and to every read method's column lookup and constructor call.
            protected override fun bind(statement: SQLiteStatement, entity: PushMessageDb) {
                // Placeholder 1 is referenceId; its property is non-null, so no null check is
                // needed before binding.
                statement.bindText(1, entity.referenceId)
                // Copying the property to a local lets the compiler smart-cast it to non-null
                // inside the else branch; the same pattern repeats for every nullable column
                // below.
                val _tmpAdId: String? = entity.adId
                if (_tmpAdId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpAdId)
                }
                val _tmpActionUrl: String? = entity.actionUrl
                if (_tmpActionUrl == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpActionUrl)
                }
                // trackingId and title are non-null and bound directly; only the nullable columns
                // get the null branch.
                statement.bindText(4, entity.trackingId)
                // The timestamp is stored as a 64-bit integer, which is the value that getLatest
                // sorts on and that the read methods load with getLong.
                statement.bindLong(5, entity.timestamp)
                statement.bindText(6, entity.title)
                val _tmpBody: String? = entity.body
                if (_tmpBody == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpBody)
                }
                val _tmpCaption: String? = entity.caption
                if (_tmpCaption == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpCaption)
                }
                val _tmpFooter: String? = entity.footer
                if (_tmpFooter == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpFooter)
                }
                val _tmpImageLabel: String? = entity.imageLabel
                if (_tmpImageLabel == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpImageLabel)
                }
                val _tmpStrikethroughImageLabel: String? = entity.strikethroughImageLabel
                if (_tmpStrikethroughImageLabel == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpStrikethroughImageLabel)
                }
                val _tmpRichBody: String? = entity.richBody
                if (_tmpRichBody == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpRichBody)
                }
                val _tmpImageUrl: String? = entity.imageUrl
                if (_tmpImageUrl == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpImageUrl)
                }
                // The enum is stored as its name text rather than its ordinal, so the stored value
                // does not depend on the order of the constants in NotificationType. The read
                // methods turn it back with the matching string-to-enum helper.
                statement.bindText(
                    14,
                    __NotificationType_enumToString(entity.notificationType),
                )
                val _tmpSavedSearchId: String? = entity.savedSearchId
                if (_tmpSavedSearchId == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpSavedSearchId)
                }
                val _tmpConversationId: String? = entity.conversationId
                if (_tmpConversationId == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, _tmpConversationId)
                }
                val _tmpVertical: String? = entity.vertical
                if (_tmpVertical == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, _tmpVertical)
                }
                val _tmpClientId: String? = entity.clientId
                if (_tmpClientId == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindText(18, _tmpClientId)
                }
                // requestId is the last column and uses index 19, matching the nineteenth
                // placeholder in createQuery.
                val _tmpRequestId: String? = entity.requestId
                if (_tmpRequestId == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindText(19, _tmpRequestId)
                }
            }
        }

    /**
     * Runs the adapter on a writable connection inside a transaction, since the flags passed are
     * not read-only and in transaction. Because the write touches push_messages, any getLatest
     * flow being collected runs its query again afterwards and emits a new list.
     */
    public override suspend fun insert(pushMessage: PushMessageDb): Unit = performSuspending(__db, false, true) { _connection ->
        insertAdapterOfPushMessageDb.insert(_connection, pushMessage)
    }

    /**
     * Observable query. createFlow runs it once and again whenever Room sees a write to
     * push_messages, emitting a fresh list each time. It returns only rows of the given type,
     * ascending by timestamp, at most 100. When more than 100 match, the rows with the smallest
     * timestamps are the ones left out.
     */
    public override fun getLatest(notificationType: NotificationType): Flow<List<PushMessageDb>> {
        // The inner SELECT keeps the 100 newest rows of the type and the outer SELECT only
        // reorders them. Example: with rows of that type at timestamps 1 to 150, the inner query
        // keeps 150 down to 51 and the outer query returns 51, 52, up to 150. With 30 matching
        // rows, all 30 come back, oldest first.
        val _sql: String = "SELECT * FROM (SELECT * FROM push_messages WHERE notificationType = ? ORDER BY timestamp DESC LIMIT 100) ORDER BY timestamp ASC"
        // The false argument means the query block runs without a transaction, and the table array
        // names push_messages as the only table whose writes make the flow run the block again.
        return createFlow(__db, false, arrayOf("push_messages")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The try block owns the prepared statement; the finally block closes it whether the
            // rows are read in full or a read throws part way.
            try {
                var _argIndex: Int = 1
                // The type is bound as the same text insert writes, so the WHERE clause compares
                // text with text.
                _stmt.bindText(_argIndex, __NotificationType_enumToString(notificationType))
                // Columns are found by name because the query uses SELECT *, so the code does not
                // depend on the table's column order. getColumnIndexOrThrow throws if a name is
                // absent from the result, which stops the read before any row is built.
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
                val _columnIndexOfAdId: Int = getColumnIndexOrThrow(_stmt, "adId")
                val _columnIndexOfActionUrl: Int = getColumnIndexOrThrow(_stmt, "actionUrl")
                val _columnIndexOfTrackingId: Int = getColumnIndexOrThrow(_stmt, "trackingId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfFooter: Int = getColumnIndexOrThrow(_stmt, "footer")
                val _columnIndexOfImageLabel: Int = getColumnIndexOrThrow(_stmt, "imageLabel")
                val _columnIndexOfStrikethroughImageLabel: Int = getColumnIndexOrThrow(_stmt, "strikethroughImageLabel")
                val _columnIndexOfRichBody: Int = getColumnIndexOrThrow(_stmt, "richBody")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfNotificationType: Int = getColumnIndexOrThrow(_stmt, "notificationType")
                val _columnIndexOfSavedSearchId: Int = getColumnIndexOrThrow(_stmt, "savedSearchId")
                val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
                val _columnIndexOfVertical: Int = getColumnIndexOrThrow(_stmt, "vertical")
                val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
                val _columnIndexOfRequestId: Int = getColumnIndexOrThrow(_stmt, "requestId")
                // The list starts empty, so a type with no rows yields an empty list rather than
                // null.
                val _result: MutableList<PushMessageDb> = mutableListOf()
                // step moves to the next row and returns false after the last one, so the loop
                // builds one PushMessageDb per returned row, in the order the outer ORDER BY
                // gives.
                while (_stmt.step()) {
                    val _item: PushMessageDb
                    val _tmpReferenceId: String
                    // Non-null properties are read with getText without an isNull check; each
                    // nullable column is checked first so that SQL NULL becomes Kotlin null.
                    _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
                    val _tmpAdId: String?
                    if (_stmt.isNull(_columnIndexOfAdId)) {
                        _tmpAdId = null
                    } else {
                        _tmpAdId = _stmt.getText(_columnIndexOfAdId)
                    }
                    val _tmpActionUrl: String?
                    if (_stmt.isNull(_columnIndexOfActionUrl)) {
                        _tmpActionUrl = null
                    } else {
                        _tmpActionUrl = _stmt.getText(_columnIndexOfActionUrl)
                    }
                    val _tmpTrackingId: String
                    _tmpTrackingId = _stmt.getText(_columnIndexOfTrackingId)
                    val _tmpTimestamp: Long
                    // getLong mirrors the bindLong used by insert for the timestamp.
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpBody: String?
                    if (_stmt.isNull(_columnIndexOfBody)) {
                        _tmpBody = null
                    } else {
                        _tmpBody = _stmt.getText(_columnIndexOfBody)
                    }
                    val _tmpCaption: String?
                    if (_stmt.isNull(_columnIndexOfCaption)) {
                        _tmpCaption = null
                    } else {
                        _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    }
                    val _tmpFooter: String?
                    if (_stmt.isNull(_columnIndexOfFooter)) {
                        _tmpFooter = null
                    } else {
                        _tmpFooter = _stmt.getText(_columnIndexOfFooter)
                    }
                    val _tmpImageLabel: String?
                    if (_stmt.isNull(_columnIndexOfImageLabel)) {
                        _tmpImageLabel = null
                    } else {
                        _tmpImageLabel = _stmt.getText(_columnIndexOfImageLabel)
                    }
                    val _tmpStrikethroughImageLabel: String?
                    if (_stmt.isNull(_columnIndexOfStrikethroughImageLabel)) {
                        _tmpStrikethroughImageLabel = null
                    } else {
                        _tmpStrikethroughImageLabel = _stmt.getText(_columnIndexOfStrikethroughImageLabel)
                    }
                    val _tmpRichBody: String?
                    if (_stmt.isNull(_columnIndexOfRichBody)) {
                        _tmpRichBody = null
                    } else {
                        _tmpRichBody = _stmt.getText(_columnIndexOfRichBody)
                    }
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpNotificationType: NotificationType
                    // Any stored type text other than the five names known to the helper throws
                    // IllegalArgumentException here, which ends this read of the query with that
                    // exception instead of skipping the row.
                    _tmpNotificationType = __NotificationType_stringToEnum(_stmt.getText(_columnIndexOfNotificationType))
                    val _tmpSavedSearchId: String?
                    if (_stmt.isNull(_columnIndexOfSavedSearchId)) {
                        _tmpSavedSearchId = null
                    } else {
                        _tmpSavedSearchId = _stmt.getText(_columnIndexOfSavedSearchId)
                    }
                    val _tmpConversationId: String?
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _tmpConversationId = null
                    } else {
                        _tmpConversationId = _stmt.getText(_columnIndexOfConversationId)
                    }
                    val _tmpVertical: String?
                    if (_stmt.isNull(_columnIndexOfVertical)) {
                        _tmpVertical = null
                    } else {
                        _tmpVertical = _stmt.getText(_columnIndexOfVertical)
                    }
                    val _tmpClientId: String?
                    if (_stmt.isNull(_columnIndexOfClientId)) {
                        _tmpClientId = null
                    } else {
                        _tmpClientId = _stmt.getText(_columnIndexOfClientId)
                    }
                    val _tmpRequestId: String?
                    if (_stmt.isNull(_columnIndexOfRequestId)) {
                        _tmpRequestId = null
                    } else {
                        _tmpRequestId = _stmt.getText(_columnIndexOfRequestId)
                    }
                    // The constructor arguments are positional, so their order must match the
                    // PushMessageDb parameter order, which is also the order of the columns bound
                    // by insert.
                    _item =
                        PushMessageDb(
                            _tmpReferenceId,
                            _tmpAdId,
                            _tmpActionUrl,
                            _tmpTrackingId,
                            _tmpTimestamp,
                            _tmpTitle,
                            _tmpBody,
                            _tmpCaption,
                            _tmpFooter,
                            _tmpImageLabel,
                            _tmpStrikethroughImageLabel,
                            _tmpRichBody,
                            _tmpImageUrl,
                            _tmpNotificationType,
                            _tmpSavedSearchId,
                            _tmpConversationId,
                            _tmpVertical,
                            _tmpClientId,
                            _tmpRequestId,
                        )
                    _result.add(_item)
                }
                // The list is the block's result, and createFlow emits it as the flow's next
                // value.
                _result
            } finally {
                // Closing here releases the statement after every run, including runs after a
                // write triggers the query again.
                _stmt.close()
            }
        }
    }

    /**
     * Looks up a single message by referenceId, returning null when no row matches. If more than
     * one row shared the id, only the first row the engine returns would be read and the rest
     * ignored.
     */
    public override suspend fun getById(referenceId: String): PushMessageDb? {
        val _sql: String = "SELECT * FROM push_messages WHERE referenceId = ?"
        // The true and false flags make this a read-only call without a transaction; the block's
        // result becomes the method's return value.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The id is bound as text to the only placeholder, so the comparison is exact,
                // case included.
                _stmt.bindText(_argIndex, referenceId)
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
                val _columnIndexOfAdId: Int = getColumnIndexOrThrow(_stmt, "adId")
                val _columnIndexOfActionUrl: Int = getColumnIndexOrThrow(_stmt, "actionUrl")
                val _columnIndexOfTrackingId: Int = getColumnIndexOrThrow(_stmt, "trackingId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfFooter: Int = getColumnIndexOrThrow(_stmt, "footer")
                val _columnIndexOfImageLabel: Int = getColumnIndexOrThrow(_stmt, "imageLabel")
                val _columnIndexOfStrikethroughImageLabel: Int = getColumnIndexOrThrow(_stmt, "strikethroughImageLabel")
                val _columnIndexOfRichBody: Int = getColumnIndexOrThrow(_stmt, "richBody")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfNotificationType: Int = getColumnIndexOrThrow(_stmt, "notificationType")
                val _columnIndexOfSavedSearchId: Int = getColumnIndexOrThrow(_stmt, "savedSearchId")
                val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
                val _columnIndexOfVertical: Int = getColumnIndexOrThrow(_stmt, "vertical")
                val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
                val _columnIndexOfRequestId: Int = getColumnIndexOrThrow(_stmt, "requestId")
                // Only one step is taken: true builds the object from the current row, false
                // leaves the result null.
                val _result: PushMessageDb?
                if (_stmt.step()) {
                    val _tmpReferenceId: String
                    _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
                    val _tmpAdId: String?
                    if (_stmt.isNull(_columnIndexOfAdId)) {
                        _tmpAdId = null
                    } else {
                        _tmpAdId = _stmt.getText(_columnIndexOfAdId)
                    }
                    val _tmpActionUrl: String?
                    if (_stmt.isNull(_columnIndexOfActionUrl)) {
                        _tmpActionUrl = null
                    } else {
                        _tmpActionUrl = _stmt.getText(_columnIndexOfActionUrl)
                    }
                    val _tmpTrackingId: String
                    _tmpTrackingId = _stmt.getText(_columnIndexOfTrackingId)
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpBody: String?
                    if (_stmt.isNull(_columnIndexOfBody)) {
                        _tmpBody = null
                    } else {
                        _tmpBody = _stmt.getText(_columnIndexOfBody)
                    }
                    val _tmpCaption: String?
                    if (_stmt.isNull(_columnIndexOfCaption)) {
                        _tmpCaption = null
                    } else {
                        _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    }
                    val _tmpFooter: String?
                    if (_stmt.isNull(_columnIndexOfFooter)) {
                        _tmpFooter = null
                    } else {
                        _tmpFooter = _stmt.getText(_columnIndexOfFooter)
                    }
                    val _tmpImageLabel: String?
                    if (_stmt.isNull(_columnIndexOfImageLabel)) {
                        _tmpImageLabel = null
                    } else {
                        _tmpImageLabel = _stmt.getText(_columnIndexOfImageLabel)
                    }
                    val _tmpStrikethroughImageLabel: String?
                    if (_stmt.isNull(_columnIndexOfStrikethroughImageLabel)) {
                        _tmpStrikethroughImageLabel = null
                    } else {
                        _tmpStrikethroughImageLabel = _stmt.getText(_columnIndexOfStrikethroughImageLabel)
                    }
                    val _tmpRichBody: String?
                    if (_stmt.isNull(_columnIndexOfRichBody)) {
                        _tmpRichBody = null
                    } else {
                        _tmpRichBody = _stmt.getText(_columnIndexOfRichBody)
                    }
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpNotificationType: NotificationType
                    _tmpNotificationType = __NotificationType_stringToEnum(_stmt.getText(_columnIndexOfNotificationType))
                    val _tmpSavedSearchId: String?
                    if (_stmt.isNull(_columnIndexOfSavedSearchId)) {
                        _tmpSavedSearchId = null
                    } else {
                        _tmpSavedSearchId = _stmt.getText(_columnIndexOfSavedSearchId)
                    }
                    val _tmpConversationId: String?
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _tmpConversationId = null
                    } else {
                        _tmpConversationId = _stmt.getText(_columnIndexOfConversationId)
                    }
                    val _tmpVertical: String?
                    if (_stmt.isNull(_columnIndexOfVertical)) {
                        _tmpVertical = null
                    } else {
                        _tmpVertical = _stmt.getText(_columnIndexOfVertical)
                    }
                    val _tmpClientId: String?
                    if (_stmt.isNull(_columnIndexOfClientId)) {
                        _tmpClientId = null
                    } else {
                        _tmpClientId = _stmt.getText(_columnIndexOfClientId)
                    }
                    val _tmpRequestId: String?
                    if (_stmt.isNull(_columnIndexOfRequestId)) {
                        _tmpRequestId = null
                    } else {
                        _tmpRequestId = _stmt.getText(_columnIndexOfRequestId)
                    }
                    _result =
                        PushMessageDb(
                            _tmpReferenceId,
                            _tmpAdId,
                            _tmpActionUrl,
                            _tmpTrackingId,
                            _tmpTimestamp,
                            _tmpTitle,
                            _tmpBody,
                            _tmpCaption,
                            _tmpFooter,
                            _tmpImageLabel,
                            _tmpStrikethroughImageLabel,
                            _tmpRichBody,
                            _tmpImageUrl,
                            _tmpNotificationType,
                            _tmpSavedSearchId,
                            _tmpConversationId,
                            _tmpVertical,
                            _tmpClientId,
                            _tmpRequestId,
                        )
                } else {
                    // No matching row is not an error; the caller gets null.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Loads every stored message of every type with no limit and no ORDER BY, so the order of the
     * returned list is whatever the engine yields and callers must sort if they need an order. An
     * empty table gives an empty list.
     */
    public override suspend fun getAll(): List<PushMessageDb> {
        // No arguments are bound because the query has no placeholders.
        val _sql: String = "SELECT * FROM push_messages"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
                val _columnIndexOfAdId: Int = getColumnIndexOrThrow(_stmt, "adId")
                val _columnIndexOfActionUrl: Int = getColumnIndexOrThrow(_stmt, "actionUrl")
                val _columnIndexOfTrackingId: Int = getColumnIndexOrThrow(_stmt, "trackingId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfFooter: Int = getColumnIndexOrThrow(_stmt, "footer")
                val _columnIndexOfImageLabel: Int = getColumnIndexOrThrow(_stmt, "imageLabel")
                val _columnIndexOfStrikethroughImageLabel: Int = getColumnIndexOrThrow(_stmt, "strikethroughImageLabel")
                val _columnIndexOfRichBody: Int = getColumnIndexOrThrow(_stmt, "richBody")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfNotificationType: Int = getColumnIndexOrThrow(_stmt, "notificationType")
                val _columnIndexOfSavedSearchId: Int = getColumnIndexOrThrow(_stmt, "savedSearchId")
                val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
                val _columnIndexOfVertical: Int = getColumnIndexOrThrow(_stmt, "vertical")
                val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
                val _columnIndexOfRequestId: Int = getColumnIndexOrThrow(_stmt, "requestId")
                val _result: MutableList<PushMessageDb> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PushMessageDb
                    val _tmpReferenceId: String
                    _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
                    val _tmpAdId: String?
                    if (_stmt.isNull(_columnIndexOfAdId)) {
                        _tmpAdId = null
                    } else {
                        _tmpAdId = _stmt.getText(_columnIndexOfAdId)
                    }
                    val _tmpActionUrl: String?
                    if (_stmt.isNull(_columnIndexOfActionUrl)) {
                        _tmpActionUrl = null
                    } else {
                        _tmpActionUrl = _stmt.getText(_columnIndexOfActionUrl)
                    }
                    val _tmpTrackingId: String
                    _tmpTrackingId = _stmt.getText(_columnIndexOfTrackingId)
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpBody: String?
                    if (_stmt.isNull(_columnIndexOfBody)) {
                        _tmpBody = null
                    } else {
                        _tmpBody = _stmt.getText(_columnIndexOfBody)
                    }
                    val _tmpCaption: String?
                    if (_stmt.isNull(_columnIndexOfCaption)) {
                        _tmpCaption = null
                    } else {
                        _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    }
                    val _tmpFooter: String?
                    if (_stmt.isNull(_columnIndexOfFooter)) {
                        _tmpFooter = null
                    } else {
                        _tmpFooter = _stmt.getText(_columnIndexOfFooter)
                    }
                    val _tmpImageLabel: String?
                    if (_stmt.isNull(_columnIndexOfImageLabel)) {
                        _tmpImageLabel = null
                    } else {
                        _tmpImageLabel = _stmt.getText(_columnIndexOfImageLabel)
                    }
                    val _tmpStrikethroughImageLabel: String?
                    if (_stmt.isNull(_columnIndexOfStrikethroughImageLabel)) {
                        _tmpStrikethroughImageLabel = null
                    } else {
                        _tmpStrikethroughImageLabel = _stmt.getText(_columnIndexOfStrikethroughImageLabel)
                    }
                    val _tmpRichBody: String?
                    if (_stmt.isNull(_columnIndexOfRichBody)) {
                        _tmpRichBody = null
                    } else {
                        _tmpRichBody = _stmt.getText(_columnIndexOfRichBody)
                    }
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpNotificationType: NotificationType
                    _tmpNotificationType = __NotificationType_stringToEnum(_stmt.getText(_columnIndexOfNotificationType))
                    val _tmpSavedSearchId: String?
                    if (_stmt.isNull(_columnIndexOfSavedSearchId)) {
                        _tmpSavedSearchId = null
                    } else {
                        _tmpSavedSearchId = _stmt.getText(_columnIndexOfSavedSearchId)
                    }
                    val _tmpConversationId: String?
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _tmpConversationId = null
                    } else {
                        _tmpConversationId = _stmt.getText(_columnIndexOfConversationId)
                    }
                    val _tmpVertical: String?
                    if (_stmt.isNull(_columnIndexOfVertical)) {
                        _tmpVertical = null
                    } else {
                        _tmpVertical = _stmt.getText(_columnIndexOfVertical)
                    }
                    val _tmpClientId: String?
                    if (_stmt.isNull(_columnIndexOfClientId)) {
                        _tmpClientId = null
                    } else {
                        _tmpClientId = _stmt.getText(_columnIndexOfClientId)
                    }
                    val _tmpRequestId: String?
                    if (_stmt.isNull(_columnIndexOfRequestId)) {
                        _tmpRequestId = null
                    } else {
                        _tmpRequestId = _stmt.getText(_columnIndexOfRequestId)
                    }
                    _item =
                        PushMessageDb(
                            _tmpReferenceId,
                            _tmpAdId,
                            _tmpActionUrl,
                            _tmpTrackingId,
                            _tmpTimestamp,
                            _tmpTitle,
                            _tmpBody,
                            _tmpCaption,
                            _tmpFooter,
                            _tmpImageLabel,
                            _tmpStrikethroughImageLabel,
                            _tmpRichBody,
                            _tmpImageUrl,
                            _tmpNotificationType,
                            _tmpSavedSearchId,
                            _tmpConversationId,
                            _tmpVertical,
                            _tmpClientId,
                            _tmpRequestId,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every message of one type, unlike getLatest, which caps the result at 100 rows and
     * sorts it. There is no ORDER BY here, so the list order is not defined, and the method
     * returns once instead of emitting again after writes.
     */
    public override suspend fun getByType(notificationType: NotificationType): List<PushMessageDb> {
        // The single placeholder is filled with the enum's name text, the same text insert stores
        // for that type.
        val _sql: String = "SELECT * FROM push_messages WHERE notificationType = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, __NotificationType_enumToString(notificationType))
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
                val _columnIndexOfAdId: Int = getColumnIndexOrThrow(_stmt, "adId")
                val _columnIndexOfActionUrl: Int = getColumnIndexOrThrow(_stmt, "actionUrl")
                val _columnIndexOfTrackingId: Int = getColumnIndexOrThrow(_stmt, "trackingId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfFooter: Int = getColumnIndexOrThrow(_stmt, "footer")
                val _columnIndexOfImageLabel: Int = getColumnIndexOrThrow(_stmt, "imageLabel")
                val _columnIndexOfStrikethroughImageLabel: Int = getColumnIndexOrThrow(_stmt, "strikethroughImageLabel")
                val _columnIndexOfRichBody: Int = getColumnIndexOrThrow(_stmt, "richBody")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfNotificationType: Int = getColumnIndexOrThrow(_stmt, "notificationType")
                val _columnIndexOfSavedSearchId: Int = getColumnIndexOrThrow(_stmt, "savedSearchId")
                val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
                val _columnIndexOfVertical: Int = getColumnIndexOrThrow(_stmt, "vertical")
                val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
                val _columnIndexOfRequestId: Int = getColumnIndexOrThrow(_stmt, "requestId")
                val _result: MutableList<PushMessageDb> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PushMessageDb
                    val _tmpReferenceId: String
                    _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
                    val _tmpAdId: String?
                    if (_stmt.isNull(_columnIndexOfAdId)) {
                        _tmpAdId = null
                    } else {
                        _tmpAdId = _stmt.getText(_columnIndexOfAdId)
                    }
                    val _tmpActionUrl: String?
                    if (_stmt.isNull(_columnIndexOfActionUrl)) {
                        _tmpActionUrl = null
                    } else {
                        _tmpActionUrl = _stmt.getText(_columnIndexOfActionUrl)
                    }
                    val _tmpTrackingId: String
                    _tmpTrackingId = _stmt.getText(_columnIndexOfTrackingId)
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpBody: String?
                    if (_stmt.isNull(_columnIndexOfBody)) {
                        _tmpBody = null
                    } else {
                        _tmpBody = _stmt.getText(_columnIndexOfBody)
                    }
                    val _tmpCaption: String?
                    if (_stmt.isNull(_columnIndexOfCaption)) {
                        _tmpCaption = null
                    } else {
                        _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    }
                    val _tmpFooter: String?
                    if (_stmt.isNull(_columnIndexOfFooter)) {
                        _tmpFooter = null
                    } else {
                        _tmpFooter = _stmt.getText(_columnIndexOfFooter)
                    }
                    val _tmpImageLabel: String?
                    if (_stmt.isNull(_columnIndexOfImageLabel)) {
                        _tmpImageLabel = null
                    } else {
                        _tmpImageLabel = _stmt.getText(_columnIndexOfImageLabel)
                    }
                    val _tmpStrikethroughImageLabel: String?
                    if (_stmt.isNull(_columnIndexOfStrikethroughImageLabel)) {
                        _tmpStrikethroughImageLabel = null
                    } else {
                        _tmpStrikethroughImageLabel = _stmt.getText(_columnIndexOfStrikethroughImageLabel)
                    }
                    val _tmpRichBody: String?
                    if (_stmt.isNull(_columnIndexOfRichBody)) {
                        _tmpRichBody = null
                    } else {
                        _tmpRichBody = _stmt.getText(_columnIndexOfRichBody)
                    }
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null
                    } else {
                        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpNotificationType: NotificationType
                    _tmpNotificationType = __NotificationType_stringToEnum(_stmt.getText(_columnIndexOfNotificationType))
                    val _tmpSavedSearchId: String?
                    if (_stmt.isNull(_columnIndexOfSavedSearchId)) {
                        _tmpSavedSearchId = null
                    } else {
                        _tmpSavedSearchId = _stmt.getText(_columnIndexOfSavedSearchId)
                    }
                    val _tmpConversationId: String?
                    if (_stmt.isNull(_columnIndexOfConversationId)) {
                        _tmpConversationId = null
                    } else {
                        _tmpConversationId = _stmt.getText(_columnIndexOfConversationId)
                    }
                    val _tmpVertical: String?
                    if (_stmt.isNull(_columnIndexOfVertical)) {
                        _tmpVertical = null
                    } else {
                        _tmpVertical = _stmt.getText(_columnIndexOfVertical)
                    }
                    val _tmpClientId: String?
                    if (_stmt.isNull(_columnIndexOfClientId)) {
                        _tmpClientId = null
                    } else {
                        _tmpClientId = _stmt.getText(_columnIndexOfClientId)
                    }
                    val _tmpRequestId: String?
                    if (_stmt.isNull(_columnIndexOfRequestId)) {
                        _tmpRequestId = null
                    } else {
                        _tmpRequestId = _stmt.getText(_columnIndexOfRequestId)
                    }
                    _item =
                        PushMessageDb(
                            _tmpReferenceId,
                            _tmpAdId,
                            _tmpActionUrl,
                            _tmpTrackingId,
                            _tmpTimestamp,
                            _tmpTitle,
                            _tmpBody,
                            _tmpCaption,
                            _tmpFooter,
                            _tmpImageLabel,
                            _tmpStrikethroughImageLabel,
                            _tmpRichBody,
                            _tmpImageUrl,
                            _tmpNotificationType,
                            _tmpSavedSearchId,
                            _tmpConversationId,
                            _tmpVertical,
                            _tmpClientId,
                            _tmpRequestId,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the rows whose referenceId equals the argument, in a transaction. An id with no rows
     * deletes nothing and does not throw. Observers of getLatest are told of the write to
     * push_messages and run their query again.
     */
    public override suspend fun clearById(referenceId: String): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM push_messages WHERE referenceId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, referenceId)
            // A single step executes the DELETE; a DELETE returns no rows, so the result of step
            // is not needed.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Deletes every row whose referenceId is in the list, in one statement and one transaction, so
     * the rows are removed together. The SQL text is built per call because the number of
     * placeholders equals the list size.
     */
    public override suspend fun clearByIds(referenceIds: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM push_messages WHERE referenceId in (")
        val _inputSize: Int = referenceIds.size
        // Appends one question mark per element, separated by commas. Example: three ids give "in
        // (?,?,?)". An empty list appends nothing, so no value is bound and the list in the IN
        // clause is empty.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // Placeholders are filled from index 1 in list order, advancing one per element so
            // each value lands on its own question mark. A duplicate id just takes another
            // placeholder; each matching row is still deleted once.
            for (_item: String in referenceIds) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            // The DELETE runs only after every placeholder has been bound.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Deletes every row whose conversationId equals the argument, which can be several messages at
     * once. Rows whose conversationId is NULL never match, because an equality test against NULL
     * is not true in SQL.
     */
    public override suspend fun clearConversationById(conversationId: String): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM push_messages WHERE conversationId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, conversationId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same steps as clearByIds, but matching on conversationId: one placeholder per list element,
     * bound in order, and one DELETE in a transaction. Rows with a NULL conversationId are never
     * deleted by it.
     */
    public override suspend fun clearConversationsByIds(conversationIds: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM push_messages WHERE conversationId in (")
        val _inputSize: Int = conversationIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in conversationIds) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Deletes all rows of one type. The type is bound through the same enum-to-text helper used by
     * insert, so it matches exactly the rows stored for that type; rows of other types stay.
     */
    public override suspend fun clearByType(notificationType: NotificationType): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM push_messages WHERE notificationType = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, __NotificationType_enumToString(notificationType))
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Removes every row of the table in one transaction, after which getAll returns an empty list
     * and any getLatest flow being collected emits an empty list.
     */
    public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM push_messages"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Maps each constant to its name text for binding. The when has no else branch, so adding a
     * constant to NotificationType stops this from compiling until a mapping is added here, which
     * keeps every stored value tied to a known name.
     */
    private fun __NotificationType_enumToString(_value: NotificationType): String = when (_value) {
        NotificationType.SAVEDSEARCH -> "SAVEDSEARCH"
        NotificationType.FINNBOX -> "FINNBOX"
        NotificationType.PRICECHANGED -> "PRICECHANGED"
        NotificationType.GENERIC -> "GENERIC"
        NotificationType.UNKNOWN -> "UNKNOWN"
    }

    /**
     * Inverse of the helper above for values read from the table. Unlike the writing side, it has
     * an else branch that throws IllegalArgumentException, because a stored text can be any
     * string, for example a name that no longer has a constant.
     */
    private fun __NotificationType_stringToEnum(_value: String): NotificationType = when (_value) {
        "SAVEDSEARCH" -> NotificationType.SAVEDSEARCH
        "PRICECHANGED" -> NotificationType.PRICECHANGED
        "FINNBOX" -> NotificationType.FINNBOX
        "UNKNOWN" -> NotificationType.UNKNOWN
        "GENERIC" -> NotificationType.GENERIC
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    /**
     * getRequiredConverters returns an empty list because this DAO needs no type converter
     * classes; the only non-primitive column, the notification type, goes through the two private
     * helpers above.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
