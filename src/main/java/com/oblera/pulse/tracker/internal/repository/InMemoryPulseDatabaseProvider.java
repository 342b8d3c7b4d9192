/*
 * Builds a Room PulseDatabase kept only in memory, using the application context from the
 * environment DI module. The SingletonProvider base handles caching of the created instance. The
 * last database created is held in a static field shared by every instance of this provider, so
 * creating a new one first closes the one made before, whichever provider built it. Main-thread
 * queries are allowed on the database.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Room;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;

/**
 * Provides a PulseDatabase that resides in memory only,
 * closing any previously created in-memory instance first.
 */
class InMemoryPulseDatabaseProvider extends SingletonProvider<PulseDatabase> {

    @NonNull
    private final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    /**
     * Static, so it survives across provider instances and lets any new create() find and close
     * the database made last.
     */
    @Nullable
    private static PulseDatabase previousInstance;

    InMemoryPulseDatabaseProvider(@NonNull final PulseEnvironmentDiModule pulseEnvironmentDiModule){
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
    }

    @NonNull
    @Override
    protected PulseDatabase create() {
        // Closing comes before building, so at most one in-memory database created here stays
        // open. The closed database's contents are lost, because each in-memory Room database is
        // separate.
        closePreviousInstance();
        final PulseDatabase inMemoryPulseDatabase = Room.inMemoryDatabaseBuilder(
                        pulseEnvironmentDiModule.providePulseEnvironment().getApplicationContext(),
                        PulseDatabase.class)
                .allowMainThreadQueries()
                .build();
        // Recorded so the next create(), from this or any other provider instance, closes this
        // database.
        previousInstance = inMemoryPulseDatabase;
        return inMemoryPulseDatabase;
    }

    private static void closePreviousInstance(){
        if(previousInstance != null) {
            try {
                Log.d("PULSE", "Previous instance of in-memory database found. Closing it...");
                previousInstance.close();
            } catch (Exception e) {
                // Closing is best effort; failures are ignored
            }
        }
    }

}
