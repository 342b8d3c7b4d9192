/*
 * Builds the file-backed PulseDatabase through SingletonProvider.create(). It uses the application
 * context and the database_name option, both read from the pulse environment.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

class OnDiskPulseDatabaseProvider extends SingletonProvider<PulseDatabase> {
    @NonNull
    private final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    OnDiskPulseDatabaseProvider(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
    }

    @Override
    @NonNull
    protected PulseDatabase create() {
        // Only the 1→2, 2→3 and 7→8 steps are registered. For any other upgrade path, such as 3 to
        // 8, Room falls back to a destructive migration that drops and recreates the tables,
        // losing stored events and identities. TRUNCATE journal mode is used instead of
        // write-ahead logging.
        return Room.databaseBuilder(this.pulseEnvironmentDiModule.providePulseEnvironment().getApplicationContext(),
                        PulseDatabase.class,
                        this.provideDatabaseName()
                ).addMigrations(PulseDatabase.MIGRATION_1_2, PulseDatabase.MIGRATION_2_3,
                        PulseDatabase.MIGRATION_7_8)
                .fallbackToDestructiveMigration()
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .build();
    }

    @NonNull
    String provideDatabaseName() {
        // The database_name option must be present, and it must hold a String, or the cast throws
        // ClassCastException.
        return (String) ObjectUtils.requireNonNull(pulseEnvironmentDiModule.providePulseEnvironment().getConfigurationOption("database_name"));
    }
}
