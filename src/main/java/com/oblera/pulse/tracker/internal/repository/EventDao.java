/*
 * Room DAO for queued events: inserting, reading them in id order per identity, updating and
 * deleting. insert chooses between a REPLACE insert of the whole entity and a SQL insert that
 * attaches a new body to the newest identity. Batch reads are capped at 100 rows, so callers must
 * loop to drain more.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.database.sqlite.SQLiteConstraintException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

@Dao
public abstract class EventDao {

    public void insert(@NonNull final Event event) throws SQLiteConstraintException {
        if(event.id == 0 && event.identity == 0){
            insertBody(event.body, event.isReady?1:0);
        } else {
            insertEvent(event);
        }
    }

    /**
     * Returns at most the 100 oldest events of one identity, ascending by id, and an empty list
     * when there are none.
     */
    @NonNull
    @Query("SELECT * FROM " + Event.TABLE_NAME + " WHERE " + Event.COLUMN_IDENTITY_REF + " = :identity ORDER BY " + Event.COLUMN_ID + " ASC LIMIT 100")
    public abstract List<Event> getEventsForIdentity(final long identity);

    /**
     * Matches rows by primary key. Events whose ids are not in the table are not inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(@NonNull final List<Event> events);

    @Delete
    public abstract void delete(@NonNull final Event event);

    @Delete
    public abstract void delete(@NonNull final List<Event> events);

    /**
     * Removes every event of one identity in a single statement, without loading them.
     */
    @Query("DELETE FROM " + Event.TABLE_NAME + " WHERE " + Event.COLUMN_IDENTITY_REF + " = :identity")
    public abstract void deleteEventsForIdentity(final long identity);

    /**
     * Null when the table is empty.
     */
    @Nullable
    @Query("SELECT * FROM " + Event.TABLE_NAME + " ORDER BY " + Event.COLUMN_ID + " ASC LIMIT 1")
    public abstract Event getOldest();

    /**
     * REPLACE means an event whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertEvent(@NonNull final Event event) throws SQLiteConstraintException;

    /**
     * The identity reference comes from a subquery for the highest identity id. With an empty
     * Identity table it yields NULL, which the NOT NULL identity_ref column rejects with
     * SQLiteConstraintException.
     */
    @Transaction
    @Query(""
            + "INSERT INTO `" + Event.TABLE_NAME + "` ("
            + "`" + Event.COLUMN_BODY + "`, "
            + "`" + Event.COLUMN_READY + "`, "
            + "`" + Event.COLUMN_IDENTITY_REF + "`"
            + ")"
            + " VALUES (:body, :ready, "
            + "("
                + "SELECT `" + Identity.COLUMN_ID + "` FROM `" + Identity.TABLE_NAME + "` ORDER BY `" + Identity.COLUMN_ID + "` DESC LIMIT 1"
            + ")"
            + ")")
    abstract void insertBody(@NonNull final String body, final int ready) throws SQLiteConstraintException;

}
