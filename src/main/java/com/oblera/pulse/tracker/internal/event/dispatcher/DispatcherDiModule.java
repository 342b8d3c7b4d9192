/*
 * Wires the event dispatcher: it builds the event updaters, the event loader, the network task and
 * processor factories, the scheduler and the dispatch manager from objects taken out of the seven
 * DI modules passed to the constructor. Most objects are built in the create() method of a
 * SingletonProvider field and handed out by a matching provide method that calls get(), so each
 * create() reaches its dependencies by calling other provide methods. The Retrofit service and its
 * DataCollectorServiceWrapper are rebuilt on every call instead, and consumers receive them
 * through anonymous Providers, so the collector URL is read when a wrapper is requested. Options
 * from the PulseEnvironment choose the scheduler variant and supply the interval and backoff
 * values, and initializeWorkerDependencies hands a bundle of these objects to the static
 * DispatchWorkerDependencies.init.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationDiModule;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DispatcherDiModule {
    @NonNull
    final ThreadsDiModule threadsDiModule;

    @NonNull
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    @NonNull
    final RepositoryDiModule repositoryDiModule;

    @NonNull
    final NetworkDiModule networkDiModule;

    @NonNull
    final ConfigurationDiModule configurationDiModule;

    @NonNull
    final IdentificationDiModule identificationDiModule;

    @NonNull
    final EventClientDiModule eventClientDiModule;

    /**
     * Derives a separate OkHttpClient from the network module's client through newBuilder(), which
     * copies the base client's settings; in this module it is used only by
     * provideDataCollectorService.
     */
    final Provider<OkHttpClient> okHttpClientProvider = new SingletonProvider<OkHttpClient>() {
        @Override
        @NonNull
        protected OkHttpClient create() {
            return networkDiModule.provideOkHttpClient()
                                  .newBuilder()
                                  .build();
        }
    };

    /**
     * Composes the three per-field updaters; EventUpdater.update applies them in the order id,
     * device, actor to one parsed JSON object.
     */
    final Provider<EventUpdater> eventUpdaterProvider = new SingletonProvider<EventUpdater>() {
        @Override
        @NonNull
        protected EventUpdater create() {
            return new EventUpdater(provideEventIdUpdater(),
                                    provideDeviceUpdater(),
                                    provideActorUpdater());
        }
    };

    /**
     * EventLoader reads events through the event DAO and passes those not yet ready to the
     * EventUpdater from provideEventUpdater.
     */
    final Provider<EventLoader> eventLoaderProvider = new SingletonProvider<EventLoader>() {
        @Override
        @NonNull
        protected EventLoader create() {
            return new EventLoader(provideEventDao(), provideEventUpdater());
        }
    };

    final Provider<EventIdUpdater> eventIdUpdaterProvider = new SingletonProvider<EventIdUpdater>() {
        @Override
        @NonNull
        protected EventIdUpdater create() {
            return new EventIdUpdater();
        }
    };

    final Provider<ActorUpdater> actorUpdaterProvider = new SingletonProvider<ActorUpdater>() {
        @Override
        @NonNull
        protected ActorUpdater create() {
            return new ActorUpdater();
        }
    };

    /**
     * Only DeviceUpdater needs the environment; the id and actor updaters take no constructor
     * arguments.
     */
    final Provider<DeviceUpdater> deviceUpdaterProvider = new SingletonProvider<DeviceUpdater>() {
        @Override
        @NonNull
        protected DeviceUpdater create() {
            return new DeviceUpdater(providePulseEnvironment());
        }
    };

    /**
     * The dispatch interval is read from the environment inside create(), so a missing or non-Long
     * "interval_between_dispatches" option fails when this factory is built, not when the module
     * is constructed.
     */
    final Provider<SourceFactory> sourceFactoryProvider = new SingletonProvider<SourceFactory>() {
        @Override
        @NonNull
        protected SourceFactory create() {
            return new SourceFactory(provideBusinessThreadHandler(),
                                     provideEventDao(),
                                     provideIdentityDao(),
                                     provideEventClient(),
                                     provideIdentificationManager(),
                                     provideDispatchIntervalMs());
        }
    };

    final Provider<ProcessorFactory> processorFactoryProvider = new SingletonProvider<ProcessorFactory>() {
        @Override
        @NonNull
        protected ProcessorFactory create() {
            return new ProcessorFactory(provideIdentityDao(),
                                        provideEventDao(),
                                        provideEventLoader(),
                                        provideNetworkTaskFactory());
        }
    };

    final Provider<NetworkTaskFactory> networkTaskFactoryProvider = new SingletonProvider<NetworkTaskFactory>() {
        @Override
        @NonNull
        protected NetworkTaskFactory create() {
            return new NetworkTaskFactory(provideNetworkTaskManager(),
                                          new Provider<DataCollectorServiceWrapper>() {
                                              @Override
                                              public DataCollectorServiceWrapper get() {
                                                  return provideDataCollectorServiceWrapper();
                                              }
                                          });
        }
    };

    final Provider<ConverterFactory> converterFactoryProvider = new SingletonProvider<ConverterFactory>() {
        @Override
        @NonNull
        protected ConverterFactory create() {
            return new ConverterFactory();
        }
    };

    final Provider<DispatchManager> dispatchManagerProvider = new SingletonProvider<DispatchManager>() {
        @Override
        @NonNull
        protected DispatchManager create() {
            return new DispatchManager(provideConfigurationManager(),
                                       new Provider<String>() {
                                           @NonNull
                                           @Override
                                           public String get() {
                                               return provideDataCollectorUrl();
                                           }
                                       },
                                       provideDispatchScheduler(),
                                       provideEventClient(),
                                       provideIdentificationManager());
        }
    };

    final Provider<DispatchScheduler> dispatchSchedulerProvider = new SingletonProvider<DispatchScheduler>() {
        @Override
        @NonNull
        protected DispatchScheduler create() {
            // With "enable_advanced_testing" set to Boolean.TRUE the scheduler gets the DAOs, the
            // loader and a wrapper Provider; otherwise it gets the application context, the
            // dispatch interval and the backoff delay.
            if (isAdvancedTestingEnabled()) {
                return new DispatchScheduler(provideEventDao(),
                                             provideIdentityDao(),
                                             provideEventLoader(),
                                             new Provider<DataCollectorServiceWrapper>() {
                                                 @NonNull
                                                 @Override
                                                 public DataCollectorServiceWrapper get() {
                                                     return provideDataCollectorServiceWrapper();
                                                 }
                                             });
            } else {
                // Both numeric options are cast to Long and unboxed; see provideDispatchIntervalMs
                // for how that fails.
                return new DispatchScheduler(providePulseEnvironment().getApplicationContext(),
                                             provideDispatchIntervalMs(),
                                             provideBackoffDelayMs());
            }
        }
    };

    /**
     * The constructor only stores the modules; dependencies are pulled from them when a provide
     * method or a provider's create() runs.
     */
    public DispatcherDiModule(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule,
                              @NonNull ThreadsDiModule threadsDiModule,
                              @NonNull RepositoryDiModule repositoryDiModule,
                              @NonNull NetworkDiModule networkDiModule,
                              @NonNull ConfigurationDiModule configurationDiModule,
                              @NonNull IdentificationDiModule identificationDiModule,
                              @NonNull EventClientDiModule eventClientDiModule) {
        this.threadsDiModule = threadsDiModule;
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.networkDiModule = networkDiModule;
        this.configurationDiModule = configurationDiModule;
        this.identificationDiModule = identificationDiModule;
        this.eventClientDiModule = eventClientDiModule;
    }

    @NonNull
    PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
    }

    @NonNull
    HandlerWrapper provideBusinessThreadHandler() {
        return threadsDiModule.provideBusinessThreadHandler();
    }

    @NonNull
    ConfigurationManager provideConfigurationManager() {
        return configurationDiModule.provideConfigurationManager();
    }

    @NonNull
    IdentificationManager provideIdentificationManager() {
        return identificationDiModule.provideIdentificationManager();
    }

    @NonNull
    EventClient provideEventClient() {
        return eventClientDiModule.provideEventClient();
    }

    @NonNull
    ConfigurationDao provideConfigurationDao() {
        return repositoryDiModule.provideConfigurationDao();
    }

    @NonNull
    EventDao provideEventDao() {
        return repositoryDiModule.provideEventDao();
    }

    @NonNull
    IdentityDao provideIdentityDao() {
        return repositoryDiModule.provideIdentityDao();
    }

    @NonNull
    NetworkTaskManager provideNetworkTaskManager() {
        return networkDiModule.provideNetworkTaskManager();
    }

    @NonNull
    GsonConverterFactory provideGsonConverterFactory() {
        return networkDiModule.provideGsonConverterFactory();
    }

    @NonNull
    OkHttpClient provideOkHttpClient() {
        return okHttpClientProvider.get();
    }

    @NonNull
    EventUpdater provideEventUpdater() {
        return eventUpdaterProvider.get();
    }

    @NonNull
    EventLoader provideEventLoader() {
        return eventLoaderProvider.get();
    }

    @NonNull
    EventIdUpdater provideEventIdUpdater() {
        return eventIdUpdaterProvider.get();
    }

    @NonNull
    ActorUpdater provideActorUpdater() {
        return actorUpdaterProvider.get();
    }

    @NonNull
    DeviceUpdater provideDeviceUpdater() {
        return deviceUpdaterProvider.get();
    }

    /**
     * The option goes through ObjectUtils.requireNonNull and is then cast to Long and unboxed, so
     * a value stored as an Integer fails with ClassCastException.
     */
    long provideDispatchIntervalMs() {
        return (Long) ObjectUtils.requireNonNull(
                providePulseEnvironment().getConfigurationOption("interval_between_dispatches"));
    }

    @NonNull
    SourceFactory provideSourceFactory() {
        return sourceFactoryProvider.get();
    }

    @NonNull
    ProcessorFactory provideProcessorFactory() {
        return processorFactoryProvider.get();
    }

    @NonNull
    NetworkTaskFactory provideNetworkTaskFactory() {
        return networkTaskFactoryProvider.get();
    }

    /**
     * Each call builds a new Retrofit instance and service, taking the collector URL current at
     * that moment as the base URL.
     */
    @NonNull
    DataCollectorService provideDataCollectorService() {
        return new Retrofit.Builder().client(provideOkHttpClient())
                                     .baseUrl(provideDataCollectorUrl())
                                     .addConverterFactory(provideConverterFactory())
                                     .addConverterFactory(provideGsonConverterFactory())
                                     .build()
                                     .create(DataCollectorService.class);
    }

    /**
     * Not cached: every call wraps a newly created DataCollectorService, which is why consumers
     * receive the wrapper through Providers.
     */
    @NonNull
    DataCollectorServiceWrapper provideDataCollectorServiceWrapper() {
        return new DataCollectorServiceWrapper(provideDataCollectorService(),
                                               provideConfigurationDao(),
                                               providePulseEnvironment());
    }

    /**
     * Precedence is the "data_collector_url" option, then a non-empty dataCollector from the
     * stored Configuration, then an empty string; with the option unset and a stored dataCollector
     * present, the stored value is returned.
     */
    @NonNull
    String provideDataCollectorUrl() {
        String pulseEnvironmentDataCollectorUrl = (String) providePulseEnvironment().getConfigurationOption(
                "data_collector_url");
        // Only null falls through; an option set to an empty string is returned as is, and an
        // option of any non-String type throws ClassCastException at the cast.
        if (pulseEnvironmentDataCollectorUrl != null) {
            return pulseEnvironmentDataCollectorUrl;
        }

        // The DAO may return null when no configuration is stored; both null and an empty
        // dataCollector lead to the final fallback.
        Configuration configuration = provideConfigurationDao().get();
        if (configuration != null && !TextUtils.isEmpty(configuration.dataCollector)) {
            return configuration.dataCollector;
        }

        return "";
    }

    @NonNull
    ConverterFactory provideConverterFactory() {
        return converterFactoryProvider.get();
    }

    @NonNull
    public DispatchManager provideDispatchManager() {
        return dispatchManagerProvider.get();
    }

    long provideBackoffDelayMs() {
        return (Long) ObjectUtils.requireNonNull(
                providePulseEnvironment().getConfigurationOption("network_backoff_base_delay"));
    }

    /**
     * Only a Boolean TRUE counts; null, a missing option or the string "true" all give false.
     */
    boolean isAdvancedTestingEnabled() {
        Object pulseEnvironmentConfig = providePulseEnvironment().getConfigurationOption("enable_advanced_testing");
        return Boolean.TRUE.equals(pulseEnvironmentConfig);
    }

    @NonNull
    public DispatchScheduler provideDispatchScheduler() {
        return dispatchSchedulerProvider.get();
    }

    public void initializeWorkerDependencies() {
        // In advanced testing mode nothing is registered; the scheduler variant chosen in create()
        // takes the same DAOs, loader and wrapper Provider as constructor arguments.
        if (isAdvancedTestingEnabled()) {
            return;
        }

        // The bundle mirrors the testing scheduler's arguments plus the scheduler itself, and the
        // wrapper is again a Provider, so it is built only when get() is called.
        final DispatchWorkerDependencies dependencies =
                new DispatchWorkerDependencies(provideEventDao(),
                                               provideIdentityDao(),
                                               provideEventLoader(),
                                               new Provider<DataCollectorServiceWrapper>() {
                                                   @NonNull
                                                   @Override
                                                   public DataCollectorServiceWrapper get() {
                                                       return provideDataCollectorServiceWrapper();
                                                   }
                                               },
                                               provideDispatchScheduler());
        DispatchWorkerDependencies.init(dependencies);
    }
}
