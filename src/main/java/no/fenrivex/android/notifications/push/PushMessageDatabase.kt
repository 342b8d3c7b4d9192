/*
 * Room database declaration at schema version 3, holding only the push_messages entity and reached
 * through one DAO.
 */
package no.fenrivex.android.notifications.push

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.RoomDatabase

@StabilityInferred(parameters = 0)
@Database(entities = [PushMessageDb::class], version = 3, exportSchema = true)
internal abstract class PushMessageDatabase : RoomDatabase() {
    abstract fun pushMessageDao(): PushMessageDao
}
