/*
 * Wires the identification objects by hand. It holds sibling modules for threads, environment,
 * storage, configuration, identity client, network and consents, and keeps SingletonProvider
 * fields whose create methods build the converter factory, data manager, merge helper, sync task
 * factory, processor factory, source factory and the IdentificationManager at the top. Each
 * provide method either forwards to a sibling module or reads one of those providers. The CIS
 * service and its wrapper are built directly in their provide methods instead, with a new Retrofit
 * instance on every call.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IdentificationDiModule {

    @NonNull
    final ThreadsDiModule threadsDiModule;

    @NonNull
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    @NonNull
    final RepositoryDiModule repositoryDiModule;

    @NonNull
    final ConfigurationDiModule configurationDiModule;

    @NonNull
    final IdentityClientDiModule identityClientDiModule;

    @NonNull
    final NetworkDiModule networkDiModule;

    @NonNull
    final ConsentsManagerDiModule consentsManagerDiModule;

    /**
     * These providers are created during field initialization, before the constructor body assigns
     * the sibling modules, so their create methods depend on being called only after construction.
     */
    final Provider<ConverterFactory> converterFactoryProvider = new SingletonProvider<ConverterFactory>() {
        @Override
        @NonNull
        protected ConverterFactory create() {
            // The factory takes the data manager from its provider, so request conversion uses
            // that manager's environment and consents manager.
            return new ConverterFactory(provideIdentityDataDataManager());
        }
    };

    final Provider<CisIdentityDataManager> identityDataDataManagerProvider =
            new SingletonProvider<CisIdentityDataManager>() {
                @NonNull
                @Override
                protected CisIdentityDataManager create() {
                    return new CisIdentityDataManager(providePulseEnvironment(), provideConsentsManager());
                }
            };

    final Provider<MergeHelper> mergeHelperProvider = new SingletonProvider<MergeHelper>() {
        @NonNull
        @Override
        protected MergeHelper create() {
            return new MergeHelper();
        }
    };

    final Provider<CisSyncTaskFactory> cisSyncTaskFactoryProvider = new SingletonProvider<CisSyncTaskFactory>() {
        @NonNull
        @Override
        protected CisSyncTaskFactory create() {
            // The wrapper is passed as a lambda, so building this factory does not build a
            // Retrofit service; each invocation of the lambda creates a new wrapper and service.
            return new CisSyncTaskFactory(provideMergeHelper(),
                    provideNetworkTaskManager(),
                    () -> provideCisServiceWrapper()
            );
        }
    };

    final Provider<ProcessorFactory> processorFactoryProvider = new SingletonProvider<ProcessorFactory>() {
        @NonNull
        @Override
        protected ProcessorFactory create() {
            // Receives the same merge helper provider result as the sync task factory.
            return new ProcessorFactory(
                    provideIdentityDao(),
                    provideMergeHelper(),
                    provideNetworkTaskFactory());
        }
    };

    final Provider<SourceFactory> sourceFactoryProvider = new SingletonProvider<SourceFactory>() {
        @NonNull
        @Override
        protected SourceFactory create() {
            return new SourceFactory(
                    provideBusinessThreadHandler(),
                    provideIdentityDao(),
                    provideIdentityClient());
        }
    };

    final Provider<IdentificationManager> identificationManagerProvider = new SingletonProvider<IdentificationManager>() {
        @NonNull
        @Override
        protected IdentificationManager create() {
            return new IdentificationManager(
                    provideConfigurationManager(),
                    () -> provideCisUrl(),
                    provideProcessorFactory(),
                    provideSourceFactory()
            );
        }
    };

    /**
     * Only stores the sibling modules and builds nothing from them.
     */
    public IdentificationDiModule(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule,
                                  @NonNull ThreadsDiModule threadsDiModule,
                                  @NonNull RepositoryDiModule repositoryDiModule,
                                  @NonNull ConfigurationDiModule configurationDiModule,
                                  @NonNull IdentityClientDiModule identityClientDiModule,
                                  @NonNull NetworkDiModule networkDiModule,
                                  @NonNull ConsentsManagerDiModule consentsManagerDiModule) {
        this.threadsDiModule = threadsDiModule;
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.configurationDiModule = configurationDiModule;
        this.identityClientDiModule = identityClientDiModule;
        this.networkDiModule = networkDiModule;
        this.consentsManagerDiModule = consentsManagerDiModule;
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
    OkHttpClient provideOkHttpClient() {
        return networkDiModule.provideOkHttpClient();
    }

    @NonNull
    GsonConverterFactory provideGsonConverterFactory() {
        return networkDiModule.provideGsonConverterFactory();
    }

    @NonNull
    ConfigurationDao provideConfigurationDao() {
        return repositoryDiModule.provideConfigurationDao();
    }

    @NonNull
    IdentityDao provideIdentityDao() {
        return repositoryDiModule.provideIdentityDao();
    }

    @NonNull
    IdentityClient provideIdentityClient() {
        return identityClientDiModule.provideIdentityClient();
    }

    @NonNull
    NetworkTaskManager provideNetworkTaskManager() {
        return networkDiModule.provideNetworkTaskManager();
    }

    @NonNull
    String provideCisUrl() {
        // The lookup order is: an explicit cis_url option on the environment wins, even if empty;
        // then the stored configuration's cis value if non-empty; then an empty string. A cis_url
        // option that is not a String fails this cast with ClassCastException.
        String cisUrl = (String) providePulseEnvironment().getConfigurationOption("cis_url");
        if (cisUrl != null) {
            return cisUrl;
        } else {
            Configuration configuration = provideConfigurationDao().get();
            if (configuration != null && !TextUtils.isEmpty(configuration.cis)) {
                return configuration.cis;
            } else {
                return "";
            }
        }
    }


    @NonNull
    CisIdentityDataManager provideIdentityDataDataManager() {
        return identityDataDataManagerProvider.get();
    }

    @NonNull
    ConsentsManager provideConsentsManager() {
        return consentsManagerDiModule.provideConsentsManager();
    }

    @NonNull
    ConverterFactory provideConverterFactory() {
        return converterFactoryProvider.get();
    }

    @NonNull
    CisService provideCisService() {
        // Registration order matters: the custom ConverterFactory comes before Gson, so it is
        // asked first for Identity bodies and can delegate to Gson for IdentityRequest and
        // IdentityEnvelope. The base URL is read now, so a later URL change reaches only services
        // built afterwards.
        Retrofit retrofit = new Retrofit.Builder()
                .client(provideOkHttpClient())
                .baseUrl(provideCisUrl())
                .addConverterFactory(provideConverterFactory())
                .addConverterFactory(provideGsonConverterFactory())
                .build();
        return retrofit.create(CisService.class);
    }

    @NonNull
    CisServiceWrapper provideCisServiceWrapper() {
        // Unlike the provider-backed objects, nothing here is cached, and every wrapper carries
        // its own service.
        return new CisServiceWrapper(provideCisService(), provideConfigurationDao(), providePulseEnvironment());
    }

    @NonNull
    MergeHelper provideMergeHelper() {
        return mergeHelperProvider.get();
    }

    @NonNull
    CisSyncTaskFactory provideNetworkTaskFactory() {
        return cisSyncTaskFactoryProvider.get();
    }

    @NonNull
    ProcessorFactory provideProcessorFactory() {
        return processorFactoryProvider.get();
    }

    @NonNull
    SourceFactory provideSourceFactory() {
        return sourceFactoryProvider.get();
    }

    @NonNull
    public IdentificationManager provideIdentificationManager() {
        // Public entry point of the module. Getting it pulls in the processor and source factories
        // and, through them, the DAO, merge helper, sync task factory, business thread handler and
        // identity client.
        return identificationManagerProvider.get();
    }
}
