/*
 * Supplies LiveDataManager and AdvertisingIdentifiersManager, each through a provider field held
 * here. It pulls the environment, the identity DAO and the identification manager from the three
 * modules passed in. The manager receives the environment whose LiveData it updates, the DAO it
 * reads and the identification manager it registers its listener with.
 */
package com.oblera.pulse.tracker.internal.identity.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.manager.AdvertisingIdentifiersManager;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationDiModule;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LiveDataDiModule {
    @NonNull
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    @NonNull
    final RepositoryDiModule repositoryDiModule;
    @NonNull
    final IdentificationDiModule identificationDiModule;

    /**
     * Constructing LiveDataManager reads the DAO and registers a listener, so the first get() does
     * database work and starts listening. Its advertising manager argument comes from
     * advertisingIdentifiersManagerProvider, the same provider that
     * provideAdvertisingIdentifiersManager uses.
     */
    final Provider<LiveDataManager> liveDataManagerProvider = new SingletonProvider<LiveDataManager>() {
        @Override
        @NonNull
        protected LiveDataManager create() {
            return new LiveDataManager(
                    providePulseEnvironment(),
                    provideIdentityDao(),
                    provideIdentificationManager(),
                    provideAdvertisingIdentifiersManager());
        }
    };

    /**
     * Takes no dependencies, so it can be created without touching any of the three modules.
     */
    final Provider<AdvertisingIdentifiersManager> advertisingIdentifiersManagerProvider = new SingletonProvider<AdvertisingIdentifiersManager>() {
        @Override
        @NonNull
        protected AdvertisingIdentifiersManager create() {
            return new AdvertisingIdentifiersManager();
        }
    };

    /**
     * The provider fields above are assigned before this body runs, but their create() methods
     * read these fields only when called, so no get() may happen until construction finishes.
     */
    public LiveDataDiModule(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule,
                            @NonNull RepositoryDiModule repositoryDiModule,
                            @NonNull IdentificationDiModule identificationDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.identificationDiModule = identificationDiModule;
    }

    @NonNull
    PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
    }

    @NonNull
    IdentityDao provideIdentityDao() {
        return repositoryDiModule.provideIdentityDao();
    }

    @NonNull
    IdentificationManager provideIdentificationManager() {
        return identificationDiModule.provideIdentificationManager();
    }

    @NonNull
    public LiveDataManager provideLiveDataManager() {
        return liveDataManagerProvider.get();
    }

    /**
     * Public so other code can reach the provider that LiveDataManager got its advertising manager
     * from.
     */
    @NonNull
    public AdvertisingIdentifiersManager provideAdvertisingIdentifiersManager() {
        return advertisingIdentifiersManagerProvider.get();
    }

}
