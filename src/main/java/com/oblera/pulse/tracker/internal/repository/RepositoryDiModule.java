/*
 * Wires the repository layer by choosing an in-memory or on-disk PulseDatabase and handing out its
 * DAOs. Every provide*Dao call goes through providePulseDatabase and pulseDatabaseProvider. The
 * choice is made inside that provider's create(), by reading the enable_advanced_testing option
 * from the pulse environment. Both concrete providers are built in the constructor, but only the
 * one chosen in create() is asked for a database.
 */
package com.oblera.pulse.tracker.internal.repository;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RepositoryDiModule {

    @NonNull
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    @NonNull
    final Provider<PulseDatabase> inMemoryPulseDatabaseProvider;

    @NonNull
    final Provider<PulseDatabase> onDiskPulseDatabaseProvider;

    public RepositoryDiModule(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.inMemoryPulseDatabaseProvider = new InMemoryPulseDatabaseProvider(pulseEnvironmentDiModule);
        this.onDiskPulseDatabaseProvider = new OnDiskPulseDatabaseProvider(pulseEnvironmentDiModule);
    }

    @NonNull
    PulseEnvironment providePulseEnvironment() {
        return this.pulseEnvironmentDiModule.providePulseEnvironment();
    }

    boolean shouldUseInMemoryDatabase() {
        Object configurationOption = this.providePulseEnvironment().getConfigurationOption("enable_advanced_testing");
        // Only a Boolean TRUE selects the in-memory database. A missing option, the string "true"
        // or any other value yields false, which selects the on-disk database.
        return Boolean.TRUE.equals(configurationOption);
    }

    @NonNull
    PulseDatabase providePulseDatabase() {
        return this.pulseDatabaseProvider.get();
    }

    @NonNull
    public EventDao provideEventDao() {
        return this.providePulseDatabase().eventDao();
    }

    @NonNull
    public IdentityDao provideIdentityDao() {
        return this.providePulseDatabase().identityDao();
    }

    @NonNull
    public CleanerDao provideCleanerDao() {
        return this.providePulseDatabase().cleanerDao();
    }

    @NonNull
    public ConfigurationDao provideConfigurationDao() {
        return this.providePulseDatabase().configurationDao();
    }

    /**
     * This field is initialized during construction, before the constructor body assigns the two
     * database providers. That is harmless only because create() reads those fields when it runs,
     * not when the anonymous class is built.
     */
    final Provider<PulseDatabase> pulseDatabaseProvider = new SingletonProvider<PulseDatabase>() {
        @Override
        @NonNull
        protected PulseDatabase create() {
            PulseDatabase pulseDatabase;
            // The test option is consulted inside create(), so the database type depends on the
            // option's value at the moment this provider creates its database.
            if (RepositoryDiModule.this.shouldUseInMemoryDatabase()) {
                pulseDatabase = RepositoryDiModule.this.inMemoryPulseDatabaseProvider.get();
            } else {
                pulseDatabase = RepositoryDiModule.this.onDiskPulseDatabaseProvider.get();
            }
            return pulseDatabase;
        }
    };
}
