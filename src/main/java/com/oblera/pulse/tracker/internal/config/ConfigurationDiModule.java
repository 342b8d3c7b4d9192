/*
 * Wires the configuration subsystem: it takes the environment, repository, network and
 * event-client modules, forwards their providers, and builds the Retrofit service, converter
 * factory, network task factory, ConfigurationManager and ConfigurationRefreshManager from them.
 * Four objects (converter factory, network task factory, manager and refresh manager) come from
 * SingletonProvider fields, while the service and its wrapper are built anew on every call. The
 * chain runs from the refresh manager to the manager, then to the network task factory, then
 * through a Provider to the service wrapper, the Retrofit service and the converter factory. The
 * configuration URL and name are read from the PulseEnvironment at the moment each object is
 * built.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ConfigurationDiModule {

    @NonNull
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    @NonNull
    final RepositoryDiModule repositoryDiModule;

    @NonNull
    final NetworkDiModule networkDiModule;

    @NonNull
    final EventClientDiModule eventClientDiModule;

    public ConfigurationDiModule(@NonNull final PulseEnvironmentDiModule pulseEnvironmentDiModule,
                                 @NonNull final RepositoryDiModule repositoryDiModule,
                                 @NonNull final NetworkDiModule networkDiModule,
                                 @NonNull final EventClientDiModule eventClientDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.networkDiModule = networkDiModule;
        this.eventClientDiModule = eventClientDiModule;
    }

    @NonNull
    PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
    }

    @NonNull
    ConfigurationDao provideConfigurationDao() {
        return repositoryDiModule.provideConfigurationDao();
    }

    @NonNull
    NetworkTaskManager provideNetworkTaskManager() {
        return networkDiModule.provideNetworkTaskManager();
    }

    @NonNull
    EventClient provideEventClient() {
        return eventClientDiModule.provideEventClient();
    }

    @NonNull
    OkHttpClient provideOkHttpClient() {
        return networkDiModule.provideOkHttpClient();
    }

    @NonNull
    GsonConverterFactory provideGsonConverterFactory() {
        return networkDiModule.provideGsonConverterFactory();
    }

    /**
     * When the "configuration_url" option is absent, the environment's own configuration URL is
     * used. The option value is cast to String, so a non-String value throws ClassCastException.
     */
    @NonNull
    String provideConfigurationUrl() {
        final PulseEnvironment pulseEnvironment = providePulseEnvironment();
        final String configurationUrl = (String) pulseEnvironment.getConfigurationOption("configuration_url");
        if (configurationUrl != null) {
            return configurationUrl;
        }
        return pulseEnvironment.getConfigurationUrl();
    }

    /**
     * The name has no fallback: it comes only from the "configuration_name" option, passed through
     * ObjectUtils.requireNonNull.
     */
    @NonNull
    String provideConfigurationName() {
        return (String) ObjectUtils.requireNonNull(providePulseEnvironment().getConfigurationOption("configuration_name"));
    }

    @NonNull
    ConverterFactory provideConverterFactory() {
        return converterFactoryProvider.get();
    }

    /**
     * Builds a new Retrofit instance on every call, so a changed URL option takes effect for the
     * next service built. ConverterFactory is added first because Retrofit asks factories in the
     * order they were added. It answers only for Configuration, which leaves other types to Gson.
     */
    @NonNull
    ConfigurationService provideConfigurationService() {
        return new Retrofit.Builder()
                .client(provideOkHttpClient())
                .baseUrl(provideConfigurationUrl())
                .addConverterFactory(provideConverterFactory())
                .addConverterFactory(provideGsonConverterFactory())
                .build()
                .create(ConfigurationService.class);
    }

    /**
     * Each call wraps a freshly built service.
     */
    @NonNull
    ConfigurationServiceWrapper provideConfigurationServiceWrapper() {
        return new ConfigurationServiceWrapper(provideConfigurationService());
    }

    @NonNull
    NetworkTaskFactory provideNetworkTaskFactory() {
        return networkTaskFactoryProvider.get();
    }

    @NonNull
    public ConfigurationManager provideConfigurationManager() {
        return configurationManagerProvider.get();
    }

    @NonNull
    public ConfigurationRefreshManager provideConfigurationRefreshManager() {
        return configurationRefreshManagerProvider.get();
    }

    /**
     * The converter factory captures the configuration name and company belonging once, when
     * create runs.
     */
    final Provider<ConverterFactory> converterFactoryProvider = new SingletonProvider<ConverterFactory>() {
        @NonNull
        @Override
        protected ConverterFactory create() {
            return new ConverterFactory(
                    provideConfigurationName(),
                    providePulseEnvironment().getCompanyBelonging()
            );
        }
    };

    final Provider<NetworkTaskFactory> networkTaskFactoryProvider = new SingletonProvider<NetworkTaskFactory>() {
        @NonNull
        @Override
        protected NetworkTaskFactory create() {
            // The wrapper is passed as a Provider rather than built here, so each get() builds a
            // new wrapper and Retrofit service from the URL current at that time.
            return new NetworkTaskFactory(
                    provideNetworkTaskManager(),
                    new Provider<ConfigurationServiceWrapper>() {
                        @Override
                        public ConfigurationServiceWrapper get() {
                            return provideConfigurationServiceWrapper();
                        }
                    }
            );
        }
    };

    final Provider<ConfigurationManager> configurationManagerProvider = new SingletonProvider<ConfigurationManager>() {
        @NonNull
        @Override
        protected ConfigurationManager create() {
            // The URL is handed over as a Provider, so ConfigurationManager rereads the option or
            // the environment URL each time it calls get().
            return new ConfigurationManager(
                    new Provider<String>() {
                        @Override
                        public String get() {
                            return provideConfigurationUrl();
                        }
                    },
                    provideNetworkTaskFactory(),
                    provideConfigurationDao()
            );
        }
    };

    /**
     * The refresh manager receives its manager through provideConfigurationManager, so both go
     * through configurationManagerProvider.
     */
    final Provider<ConfigurationRefreshManager> configurationRefreshManagerProvider = new SingletonProvider<ConfigurationRefreshManager>() {
        @NonNull
        @Override
        protected ConfigurationRefreshManager create() {
            return new ConfigurationRefreshManager(
                    provideConfigurationManager(),
                    provideConfigurationDao(),
                    provideEventClient()
            );
        }
    };
}
