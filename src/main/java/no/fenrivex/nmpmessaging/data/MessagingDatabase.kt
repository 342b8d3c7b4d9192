/*
 * Declares a Room database at schema version 1 with a single message draft table, exposing its DAO
 * and a factory that opens the file named "nmp_messaging".
 */
package no.fenrivex.nmpmessaging.data

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao
import no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity

@Database(
    entities = [MessageDraftEntity::class],
    version = 1
)
@StabilityInferred(parameters = 0)
abstract class MessagingDatabase : RoomDatabase() {
    abstract fun messageDraftDao(): MessageDraftDao

    companion object {
        /**
         * Each call builds a separate instance over the same database file.
         */
        fun createDatabase(applicationContext: Context): MessagingDatabase {
            return Room.databaseBuilder(
                applicationContext,
                MessagingDatabase::class.java,
                "nmp_messaging"
            ).build()
        }
    }
}
