/*
 * Builds a CisRefreshManager from an identity DAO, an identity client and an event client, each
 * taken from the delegate module passed to the constructor. The manager is built by the provider's
 * create() only when provideCisRefreshManager asks the provider for it, not when this module is
 * constructed.
 */
package com.oblera.pulse.tracker.internal.identity.refreshmanager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.identity.manager.CisRefreshManager;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;

/**
 * Factory functions for creating dependencies required by {@link CisRefreshManager}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CisRefreshDiModule {

    /**
     * These supply the three dependencies; they are read only when the provide methods below are
     * called.
     */
    @NonNull final RepositoryDiModule repositoryDiModule;
    @NonNull final IdentityClientDiModule identityClientDiModule;
    @NonNull final EventClientDiModule eventClientDiModule;

    public CisRefreshDiModule(@NonNull final RepositoryDiModule repositoryDiModule,
                              @NonNull final IdentityClientDiModule identityClientDiModule,
                              @NonNull final EventClientDiModule eventClientDiModule) {
        this.repositoryDiModule = repositoryDiModule;
        this.identityClientDiModule = identityClientDiModule;
        this.eventClientDiModule = eventClientDiModule;
    }

    /**
     * These are package-private and can be overridden by a subclass in the same package. create()
     * calls these methods rather than the delegate modules, so an override changes what the
     * manager receives.
     */
    @NonNull
    IdentityDao provideIdentityDao() {
        return repositoryDiModule.provideIdentityDao();
    }

    @NonNull
    IdentityClient provideIdentityClient() {
        return identityClientDiModule.provideIdentityClient();
    }

    @NonNull
    EventClient provideEventClient() {
        return eventClientDiModule.provideEventClient();
    }

    // Public Provides methods

    final Provider<CisRefreshManager> cisRefreshManagerProvider =
            new SingletonProvider<CisRefreshManager>() {
                @NonNull
                @Override
                protected CisRefreshManager create() {
                    // This runs only when the provider is asked for an instance. Field
                    // initializers such as this provider execute before the constructor body
                    // assigns the delegate modules, so calling the provide methods during
                    // initialization would reach null fields.
                    return new CisRefreshManager(
                            provideIdentityDao(),
                            provideIdentityClient(),
                            provideEventClient()
                    );
                }
            };

    @NonNull
    public CisRefreshManager provideCisRefreshManager() {
        return cisRefreshManagerProvider.get();
    }

}
