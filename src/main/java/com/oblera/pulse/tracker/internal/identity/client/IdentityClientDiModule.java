/*
 * Wires IdentityClient from the thread and repository modules. The handlers come from
 * ThreadsDiModule and the DAO from RepositoryDiModule. The factory comes from a provider held
 * here, and the client itself is also obtained through a provider.
 */
package com.oblera.pulse.tracker.internal.identity.client;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IdentityClientDiModule {
    @NonNull
    final ThreadsDiModule threadsDiModule;
    @NonNull
    final RepositoryDiModule repositoryDiModule;

    final Provider<IdentityFactory> identityFactoryProvider = new SingletonProvider<IdentityFactory>() {
        @Override
        @NonNull
        protected IdentityFactory create() {
            return new IdentityFactory();
        }
    };

    /**
     * The field initializer runs before the constructor assigns the two modules. This works only
     * because create() reads them when the provider is asked, not when the field is set; a get()
     * made from within the constructor would meet null modules.
     */
    final Provider<IdentityClient> identityClientProvider = new SingletonProvider<IdentityClient>() {
        @Override
        @NonNull
        protected IdentityClient create() {
            // Arguments follow the constructor's order, with the business handler first and the
            // client handler second. Swapping them would run the DAO write and the listener
            // callbacks on each other's threads.
            return new IdentityClient(
                    provideBusinessThreadHandler(),
                    provideClientThreadHandler(),
                    provideIdentityFactory(),
                    provideIdentityDao()
            );
        }
    };

    public IdentityClientDiModule(@NonNull ThreadsDiModule threadsDiModule,
                                  @NonNull RepositoryDiModule repositoryDiModule) {
        this.threadsDiModule = threadsDiModule;
        this.repositoryDiModule = repositoryDiModule;
    }

    @NonNull
    HandlerWrapper provideBusinessThreadHandler() {
        return threadsDiModule.provideBusinessThreadHandler();
    }

    @NonNull
    HandlerWrapper provideClientThreadHandler() {
        return threadsDiModule.provideClientThreadHandler();
    }

    @NonNull
    IdentityDao provideIdentityDao() {
        return repositoryDiModule.provideIdentityDao();
    }

    @NonNull
    IdentityFactory provideIdentityFactory() {
        return identityFactoryProvider.get();
    }

    @NonNull
    public IdentityClient provideIdentityClient() {
        return identityClientProvider.get();
    }
}
