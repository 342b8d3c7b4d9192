/*
 * Wires a ConsentsClient out of the thread, consents-manager, repository and identity DI modules.
 * The client is built lazily through a SingletonProvider the first time provideConsentsClient is
 * called, and each constructor argument is fetched at that moment through one of the
 * package-private provide methods, which simply delegate to the owning module. Because the
 * provider caches its result, every later call returns the same client with the same handler,
 * manager, cleaner and identity client it was first built with.
 */
package com.oblera.pulse.tracker.internal.consents.client;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.repository.CleanerDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

public class ConsentsClientDiModule {

    @NonNull
    private final ThreadsDiModule threadsDiModule;

    @NonNull
    private final ConsentsManagerDiModule consentsManagerDiModule;

    @NonNull
    private final RepositoryDiModule repositoryDiModule;

    @NonNull
    private final IdentityClientDiModule identityClientDiModule;

    public ConsentsClientDiModule(@NonNull final ThreadsDiModule threadsDiModule,
                                  @NonNull final ConsentsManagerDiModule consentsManagerDiModule,
                                  @NonNull final RepositoryDiModule repositoryDiModule,
                                  @NonNull final IdentityClientDiModule identityClientDiModule) {
        this.threadsDiModule = threadsDiModule;
        this.consentsManagerDiModule = consentsManagerDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.identityClientDiModule = identityClientDiModule;
    }

    /**
     * Lazy singleton: create runs at most once per module instance, on the first get, so the other
     * modules must be ready by then rather than at construction time.
     */
    final Provider<ConsentsClient> consentsClientProvider = new SingletonProvider<ConsentsClient>() {
        @NonNull
        @Override
        protected ConsentsClient create() {
            // Argument order matches the ConsentsClient constructor: client-thread handler,
            // consents manager, cleaner DAO, identity client.
            return new ConsentsClient(
                    provideClientThreadHandler(),
                    provideConsentsManager(),
                    provideCleanerDao(),
                    provideIdentityClient()
            );
        }
    };

    /**
     * Delegates to the consents-manager module, whose own singleton provider makes this the same
     * manager the event pipeline reads consents from.
     */
    @NonNull
    ConsentsManager provideConsentsManager() {
        return consentsManagerDiModule.provideConsentsManager();
    }

    @NonNull
    CleanerDao provideCleanerDao() {
        return repositoryDiModule.provideCleanerDao();
    }

    @NonNull
    IdentityClient provideIdentityClient() {
        return identityClientDiModule.provideIdentityClient();
    }

    /**
     * The client thread handler is the one ConsentsClient posts its reset work to.
     */
    @NonNull
    HandlerWrapper provideClientThreadHandler() {
        return threadsDiModule.provideClientThreadHandler();
    }

    /**
     * Public entry point; the first call triggers creation, later calls return the cached client.
     */
    @NonNull
    public ConsentsClient provideConsentsClient() {
        return consentsClientProvider.get();
    }
}
