/*
 * Room DAO that caps the Identity and Event tables at given row counts by deleting the oldest rows
 * by id. Both trims run in one transaction. Any exception is logged and swallowed, so a failed
 * clean leaves the caller unaffected.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.util.Log;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

@Dao
public abstract class CleanerDao {

    /**
     * Identities are trimmed first. Event rows cascade-delete with their identity, so this step
     * can already remove events before trimmEvents counts what is left.
     */
    @Transaction
    public void clean(final int maxEventCount, final int maxIdentityCount){
        try {
            trimIdentities(maxIdentityCount);
            trimEvents(maxEventCount);
        } catch (Exception e){
            // Something unexpected happened. Not brave enough to attempt again.
            Log.e("CleanerDao", "Failed to clean database", e);
        }
    }

    /**
     * The subquery picks the id of the (max+1)-th newest row, and that row and every older one is
     * deleted. Example: ids 1..10 with max 3 gives OFFSET 3, which selects id 7, so ids 1..7 go
     * and 8, 9, 10 stay. With max+1 or fewer rows the subquery is NULL, the comparison is never
     * true, and nothing is deleted. Max 0 deletes every row.
     */
    @Query("DELETE"
            + " FROM " + Identity.TABLE_NAME
            + " WHERE " + Identity.COLUMN_ID + " <="
            + " (SELECT " + Identity.COLUMN_ID + " FROM " + Identity.TABLE_NAME + " ORDER BY " + Identity.COLUMN_ID + " DESC LIMIT 1 OFFSET :maxIdentities)")
    protected abstract void trimIdentities(final int maxIdentities);

    /**
     * The same newest-N trim as trimIdentities, applied to events. Its example numbers hold here
     * too.
     */
    @Query("DELETE"
            + " FROM " + Event.TABLE_NAME
            + " WHERE " + Event.COLUMN_ID + " <="
            + " (SELECT " + Event.COLUMN_ID + " FROM " + Event.TABLE_NAME + " ORDER BY " + Event.COLUMN_ID + " DESC LIMIT 1 OFFSET :maxEvents)")
    protected abstract void trimEvents(final int maxEvents);
}
