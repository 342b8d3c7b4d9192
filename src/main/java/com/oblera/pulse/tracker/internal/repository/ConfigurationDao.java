/*
 * Room DAO for the Configuration table: insert writes with REPLACE on conflict, and get reads one
 * row.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The single stored {@link Configuration}; inserting replaces it.
 */
@Dao
public abstract class ConfigurationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(@NonNull final Configuration configuration);

    /**
     * Returns null when the table is empty.
     */
    @Nullable
    @Query("SELECT * FROM " + Configuration.TABLE_NAME + " LIMIT 1")
    public abstract Configuration get();
}
