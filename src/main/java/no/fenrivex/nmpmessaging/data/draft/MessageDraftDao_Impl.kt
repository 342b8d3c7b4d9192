/*
 * Stores one text-and-file draft per conversation id in the message_draft table, with each call
 * running through Room's suspending connection helper. insert writes or replaces a row inside a
 * write transaction. getDraftByConversationId maps at most the first matching row on a read-only
 * connection. deleteByConversationId removes matching rows. Every prepared statement is closed in
 * a finally block, so a failed bind or step still releases it.
 */
package no.fenrivex.nmpmessaging.data.draft

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length")
public class MessageDraftDao_Impl(
    private val __db: RoomDatabase,
) : MessageDraftDao {
    private val insertAdapterOfMessageDraftEntity =
        object : EntityInsertAdapter<MessageDraftEntity>() {
            // OR REPLACE means a row that collides with a unique or primary key constraint
            // replaces the old row instead of failing the insert.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `message_draft` (`conversation_id`,`text`,`file_uri`) VALUES (?,?,?)"

            // Placeholder indexes are 1-based and follow the column list of the query; text and
            // file URI are bound as SQL NULL when absent, while conversationId is always bound as
            // text.
            protected override fun bind(
                statement: SQLiteStatement,
                entity: MessageDraftEntity,
            ) {
                statement.bindText(1, entity.conversationId)
                val _tmpText = entity.text
                if (_tmpText == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpText)
                }
                val _tmpFileUri = entity.fileUri
                if (_tmpFileUri == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpFileUri)
                }
            }
        }

    override suspend fun insert(messageDraftModel: MessageDraftEntity) {
        // The flags request a writable connection and run the insert inside a transaction.
        return performSuspending(__db, false, true) { _connection ->
            insertAdapterOfMessageDraftEntity.insert(_connection, messageDraftModel)
        }
    }

    override suspend fun getDraftByConversationId(conversationId: String): MessageDraftEntity? {
        val _sql = "SELECT * FROM message_draft WHERE conversation_id = ?"
        // The flags request a read-only connection with no transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, conversationId)
                // Columns are found by name, so the mapping does not depend on the order SELECT *
                // returns; a missing column throws.
                val _columnIndexOfConversationId = getColumnIndexOrThrow(_stmt, "conversation_id")
                val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfFileUri = getColumnIndexOrThrow(_stmt, "file_uri")
                val _result: MessageDraftEntity?
                if (_stmt.step()) {
                    val _tmpConversationId: String
                    _tmpConversationId = _stmt.getText(_columnIndexOfConversationId)
                    val _tmpText: String?
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _stmt.getText(_columnIndexOfText)
                    }
                    val _tmpFileUri: String?
                    if (_stmt.isNull(_columnIndexOfFileUri)) {
                        _tmpFileUri = null
                    } else {
                        _tmpFileUri = _stmt.getText(_columnIndexOfFileUri)
                    }
                    _result =
                        MessageDraftEntity(
                            conversationId = _tmpConversationId,
                            text = _tmpText,
                            fileUri = _tmpFileUri,
                        )
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun deleteByConversationId(conversationId: String) {
        val _sql = "DELETE FROM message_draft WHERE conversation_id = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, conversationId)
                // One step runs the delete; when no row matches, nothing is removed and no error
                // is raised.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Reports no type converters; every column here is bound and read as plain text.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
