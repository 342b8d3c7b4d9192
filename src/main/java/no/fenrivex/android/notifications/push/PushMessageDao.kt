/*
 * Room queries over the push_messages table, read by referenceId and cleared by referenceId,
 * conversationId or notificationType. getLatest is the only one that returns a Flow, so Room emits
 * it again whenever the table changes; the rest run once as suspend calls.
 */
package no.fenrivex.android.notifications.push

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** The kept push messages (PushMessageDao_Impl is Room's implementation). */
@Dao
interface PushMessageDao {
    /**
     * A row that conflicts on a unique key is overwritten instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(pushMessage: PushMessageDb)

    /**
     * The inner query keeps the 100 newest rows of the type, and the outer one orders them oldest
     * first; with 150 rows, the newest 100 come back from oldest to newest.
     */
    @Query("SELECT * FROM (SELECT * FROM push_messages WHERE notificationType = :notificationType ORDER BY timestamp DESC LIMIT 100) ORDER BY timestamp ASC")
    fun getLatest(notificationType: NotificationType): Flow<List<PushMessageDb>>

    /**
     * Null when no row has this referenceId.
     */
    @Query("SELECT * FROM push_messages WHERE referenceId = :referenceId")
    suspend fun getById(referenceId: String): PushMessageDb?

    @Query("SELECT * FROM push_messages")
    suspend fun getAll(): List<PushMessageDb>

    @Query("SELECT * FROM push_messages WHERE notificationType = :notificationType")
    suspend fun getByType(notificationType: NotificationType): List<PushMessageDb>

    @Query("DELETE FROM push_messages WHERE referenceId = :referenceId")
    suspend fun clearById(referenceId: String)

    @Query("DELETE FROM push_messages WHERE referenceId in (:referenceIds)")
    suspend fun clearByIds(referenceIds: List<String>)

    /**
     * Removes every message of the conversation, whatever its referenceId.
     */
    @Query("DELETE FROM push_messages WHERE conversationId = :conversationId")
    suspend fun clearConversationById(conversationId: String)

    @Query("DELETE FROM push_messages WHERE conversationId in (:conversationIds)")
    suspend fun clearConversationsByIds(conversationIds: List<String>)

    /**
     * Removes all messages of the type at once.
     */
    @Query("DELETE FROM push_messages WHERE notificationType = :notificationType")
    suspend fun clearByType(notificationType: NotificationType)

    @Query("DELETE FROM push_messages")
    suspend fun deleteAll()
}
