/*
 * Builds the event pipeline, EventClient with its factory, session holder and updaters, from the
 * environment, thread, repository and consents-manager modules. EventFactory,
 * Session.SessionHolder, EventClient and Gson are lazy singletons held in SingletonProvider
 * fields, while SessionUpdater, ConsentUpdater and EventUpdater are built fresh on each provide
 * call. Since the EventClient singleton calls provideEventUpdater only once, the updaters it uses
 * share the singleton session holder, the module's consents manager and the single Gson instance.
 * The organization from PulseEnvironment is read once, when the session holder is created, and
 * then used for every session id.
 */
package com.oblera.pulse.tracker.internal.event.client;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class EventClientDiModule {

    @NonNull
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    @NonNull
    final ThreadsDiModule threadsDiModule;

    @NonNull
    final RepositoryDiModule repositoryDiModule;

    @NonNull
    final ConsentsManagerDiModule consentsManagerDiModule;

    public EventClientDiModule(
            @NonNull final PulseEnvironmentDiModule pulseEnvironmentDiModule,
            @NonNull final ThreadsDiModule threadsDiModule,
            @NonNull final RepositoryDiModule repositoryDiModule,
            @NonNull final ConsentsManagerDiModule consentsManagerDiModule
    ) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.threadsDiModule = threadsDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.consentsManagerDiModule = consentsManagerDiModule;
    }

    /**
     * The factory holds no state, so one cached instance serves all puts.
     */
    final Provider<EventFactory> eventFactoryProvider = new SingletonProvider<EventFactory>() {
        @NonNull
        @Override
        protected EventFactory create() {
            return new EventFactory();
        }
    };

    /**
     * Singleton, so the EventClient and every SessionUpdater built here prolong or reset the same
     * current session.
     */
    final Provider<Session.SessionHolder> sessionHolderProvider = new SingletonProvider<Session.SessionHolder>() {
        @NonNull
        @Override
        protected Session.SessionHolder create() {
            // The organization is fetched from the environment only at this creation; a later
            // change in the environment is not picked up by the holder.
            return new Session.SessionHolder(provideOrganization());
        }
    };

    /**
     * Created once on first provideEventClient call; its updater chain is assembled at that point
     * through provideEventUpdater.
     */
    final Provider<EventClient> eventClientProvider = new SingletonProvider<EventClient>() {
        @NonNull
        @Override
        protected EventClient create() {
            return new EventClient(
                    provideBusinessThreadHandler(),
                    provideClientThreadHandler(),
                    provideEventFactory(),
                    provideSessionHolder(),
                    provideEventUpdater(),
                    provideEventDao()
            );
        }
    };

    /**
     * Single Gson shared by ConsentUpdater instances and any external caller of provideGson.
     */
    final Provider<Gson> gsonProvider = new SingletonProvider<Gson>() {
        @NonNull
        @Override
        protected Gson create() {
            return new Gson();
        }
    };

    @NonNull
    PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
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
    EventDao provideEventDao() {
        return repositoryDiModule.provideEventDao();
    }

    @NonNull
    EventFactory provideEventFactory() {
        return eventFactoryProvider.get();
    }

    /**
     * Used by the session holder to prefix session ids via ObleraUtils.formatSessionId.
     */
    @NonNull
    String provideOrganization() {
        return providePulseEnvironment().getOrganization();
    }

    @NonNull
    Session.SessionHolder provideSessionHolder() {
        return sessionHolderProvider.get();
    }

    /**
     * Not cached: each call builds a new updater, but each wraps the same singleton session
     * holder, so session state is still shared.
     */
    @NonNull
    SessionUpdater provideSessionUpdater() {
        return new SessionUpdater(provideSessionHolder());
    }

    @NonNull
    ConsentsManager provideConsentsManager() {
        return consentsManagerDiModule.provideConsentsManager();
    }

    /**
     * Not cached; each call wraps the shared consents manager and the single Gson instance.
     */
    @NonNull
    ConsentUpdater provideConsentUpdater() {
        return new ConsentUpdater(provideConsentsManager(), provideGson());
    }

    /**
     * Not cached; builds its own SessionUpdater and ConsentUpdater on each call, which in practice
     * happens once, when the EventClient singleton is created.
     */
    @NonNull
    EventUpdater provideEventUpdater() {
        return new EventUpdater(provideSessionUpdater(), provideConsentUpdater());
    }

    @NonNull
    public EventClient provideEventClient() {
        return eventClientProvider.get();
    }

    @NonNull
    public Gson provideGson() {
        return gsonProvider.get();
    }
}
