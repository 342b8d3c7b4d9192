/*
 * Keeps one draft per conversation in a Room table keyed by conversation id. The DAO does the SQL,
 * and DefaultMessageDraftDataSource adds two rules on top: reading never yields null, and saving
 * an empty draft deletes the row instead of storing it.
 */
package no.fenrivex.nmpmessaging.data.draft

import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/** The unsent text and attachment of a conversation (or of an item before its first message). */
@Entity(tableName = "message_draft")
data class MessageDraftEntity(
    @PrimaryKey @ColumnInfo(name = "conversation_id") val conversationId: String,
    @ColumnInfo(name = "text") val text: String?,
    @ColumnInfo(name = "file_uri") val fileUri: String?,
)

@Dao
interface MessageDraftDao {
    /**
     * REPLACE makes a second insert for the same conversation id overwrite the earlier draft, so
     * each conversation keeps a single row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(messageDraftModel: MessageDraftEntity)

    /**
     * Null when the conversation has no stored draft.
     */
    @Query("SELECT * FROM message_draft WHERE conversation_id = :conversationId")
    suspend fun getDraftByConversationId(conversationId: String): MessageDraftEntity?

    @Query("DELETE FROM message_draft WHERE conversation_id = :conversationId")
    suspend fun deleteByConversationId(conversationId: String)
}

interface MessageDraftDataSource {
    /** The stored draft, or an empty one. */
    suspend fun getDraft(conversationId: String): MessageDraftEntity

    suspend fun setDraft(conversationId: String, message: MessageDraftEntity)
}

/** Drafts in the messaging database; an empty draft removes the stored one. */
class DefaultMessageDraftDataSource(private val dao: MessageDraftDao) : MessageDraftDataSource {
    /**
     * A missing row becomes a draft with null text and file, the same shape that setDraft treats
     * as empty.
     */
    override suspend fun getDraft(conversationId: String): MessageDraftEntity =
        dao.getDraftByConversationId(conversationId) ?: MessageDraftEntity(conversationId, null, null)

    override suspend fun setDraft(conversationId: String, message: MessageDraftEntity) {
        // Null and empty count alike, so, for example, text "" with a null file deletes the row.
        if (message.text.isNullOrEmpty() && message.fileUri.isNullOrEmpty()) {
            dao.deleteByConversationId(conversationId)
        } else {
            dao.insert(message)
        }
    }
}
