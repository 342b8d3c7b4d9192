/*
 * Room DAO for Identity rows, where a higher id means a newer row. It adds or replaces rows,
 * updates by primary key and reads the newest row, a row by id, the newest ready row, or the
 * oldest row not yet ready. Every reader returns null when no row matches.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public abstract class IdentityDao {

    /**
     * Inserts the identity, replacing any existing row with the same ID.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void add(@NonNull final Identity current);

    /**
     * Matches by primary key. An identity whose id is not in the table changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(@NonNull final Identity change);

    @Nullable
    @Query("SELECT * FROM " + Identity.TABLE_NAME + " ORDER BY " + Identity.COLUMN_ID + " DESC LIMIT 1")
    public abstract Identity getLast();

    /**
     * Null when no identity has this id.
     */
    @Nullable
    @Query("SELECT * FROM " + Identity.TABLE_NAME + " WHERE " + Identity.COLUMN_ID + " = :id")
    public abstract Identity get(final long id);

    /**
     * The ready column stores the boolean as 1/0, which is why it is compared against 1 here and 0
     * below.
     */
    @Nullable
    @Query("SELECT * FROM " + Identity.TABLE_NAME + " WHERE `" + Identity.COLUMN_READY +"` = 1 ORDER BY " + Identity.COLUMN_ID + " DESC LIMIT 1")
    public abstract Identity getLastReady();

    /**
     * Ascending order gives the earliest not-ready identity, unlike the newest-first queries
     * above.
     */
    @Nullable
    @Query("SELECT * FROM " + Identity.TABLE_NAME + " WHERE `" + Identity.COLUMN_READY +"` = 0 ORDER BY " + Identity.COLUMN_ID + " ASC LIMIT 1")
    public abstract Identity getOldestNotReady();
}
