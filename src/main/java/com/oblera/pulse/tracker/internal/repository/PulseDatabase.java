/*
 * Room database at schema version 8, holding Event, Identity and Configuration. A converter stores
 * PpIdValues as JSON text. It exposes one DAO per area and holds the migration instances that
 * OnDiskPulseDatabaseProvider registers.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;

import com.oblera.pulse.tracker.internal.repository.converter.PpIdValueConverter;

/**
 * Raising this version without registering a matching migration makes on-disk upgrades take the
 * destructive fallback.
 */
@Database(
        entities = {
                Event.class,
                Identity.class,
                Configuration.class
        },
        version = 8
)

@TypeConverters({PpIdValueConverter.class})

abstract public class PulseDatabase extends RoomDatabase {
    public abstract EventDao eventDao();

    public abstract IdentityDao identityDao();

    public abstract ConfigurationDao configurationDao();

    public abstract CleanerDao cleanerDao();

    static final Migration MIGRATION_1_2 = new Migration1To2();
    static final Migration MIGRATION_2_3 = new Migration2To3();
    static final Migration MIGRATION_7_8 = new Migration7To8();

}
