/*
 * Builds the tracker's internal dependency graph in the constructor and exposes its managers and
 * clients through getters. Modules are constructed in dependency order: each one receives only
 * modules created on earlier lines, so reordering the constructor can pass a field that is still
 * null. Every getter just delegates to a module's provide method. No caching or extra logic
 * happens here, so whether repeated calls return the same object is decided by the module. The
 * class is annotated for worker-thread use and restricted to the library group.
 */
package com.oblera.pulse.tracker.internal;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.config.ConfigurationDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.config.ConfigurationRefreshManager;
import com.oblera.pulse.tracker.internal.consents.client.ConsentsClient;
import com.oblera.pulse.tracker.internal.consents.client.ConsentsClientDiModule;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.event.dispatcher.DispatchManager;
import com.oblera.pulse.tracker.internal.event.dispatcher.DispatcherDiModule;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.identity.livedata.LiveDataDiModule;
import com.oblera.pulse.tracker.internal.identity.livedata.LiveDataManager;
import com.oblera.pulse.tracker.internal.identity.manager.CisRefreshManager;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationDiModule;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.identity.refreshmanager.CisRefreshDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.startup.StartupDiModule;
import com.oblera.pulse.tracker.internal.startup.StartupManager;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;

/**
 * DiModules contain single instances of dependencies.
 * This class contains getters for getting these instances.
 */
@WorkerThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class DiModuleBuilder {

    @NonNull
    private final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    @NonNull
    private final ThreadsDiModule threadsDiModule;

    @NonNull
    private final RepositoryDiModule repositoryDiModule;

    @NonNull
    private final StartupDiModule startupDiModule;

    @NonNull
    private final ConsentsManagerDiModule consentsManagerDiModule;

    @NonNull
    private final IdentityClientDiModule identityClientDiModule;

    @NonNull
    private final EventClientDiModule eventClientDiModule;

    @NonNull
    private final ConsentsClientDiModule consentsClientDiModule;

    @NonNull
    private final NetworkDiModule networkDiModule;

    @NonNull
    private final ConfigurationDiModule configurationDiModule;

    @NonNull
    private final IdentificationDiModule identificationDiModule;

    @NonNull
    private final DispatcherDiModule dispatcherDiModule;

    @NonNull
    private final LiveDataDiModule liveDataDiModule;

    @NonNull
    private final CisRefreshDiModule cisRefreshDiModule;

    DiModuleBuilder(@NonNull PulseEnvironment pulseEnvironment, @NonNull HandlerWrapper mainThreadHandlerWrapper, @NonNull HandlerWrapper backgroundThreadHandlerWrapper) {
        // Created first because the repository, event client, network, configuration,
        // identification, dispatcher and live-data modules all take it.
        this.pulseEnvironmentDiModule = new PulseEnvironmentDiModule(pulseEnvironment);
        // The repository module is needed by most later modules, including startup, identity,
        // event client and configuration, so it comes second.
        this.repositoryDiModule = new RepositoryDiModule(pulseEnvironmentDiModule);
        // Wraps the main-thread and background handler wrappers passed in. Identity, event,
        // consents, network, identification and dispatcher modules depend on it.
        this.threadsDiModule = new ThreadsDiModule(mainThreadHandlerWrapper, backgroundThreadHandlerWrapper);
        this.startupDiModule = new StartupDiModule(repositoryDiModule);
        // Has no dependencies. It must exist before the event client, consents client and
        // identification modules that take it.
        this.consentsManagerDiModule = new ConsentsManagerDiModule();
        // Must precede the consents client, identification and CIS refresh modules, which all take
        // it.
        this.identityClientDiModule = new IdentityClientDiModule(threadsDiModule, repositoryDiModule);
        this.eventClientDiModule = new EventClientDiModule(pulseEnvironmentDiModule, threadsDiModule, repositoryDiModule, consentsManagerDiModule);
        this.consentsClientDiModule = new ConsentsClientDiModule(threadsDiModule, consentsManagerDiModule, repositoryDiModule, identityClientDiModule);
        // Network needs only environment and threads, but must exist before configuration,
        // identification and dispatcher.
        this.networkDiModule = new NetworkDiModule(pulseEnvironmentDiModule, threadsDiModule);
        // Configuration takes both the network and event client modules, so those are built first.
        this.configurationDiModule = new ConfigurationDiModule(pulseEnvironmentDiModule, repositoryDiModule, networkDiModule, eventClientDiModule);
        // Takes seven earlier modules, including configuration, so it can only be built after
        // configuration.
        this.identificationDiModule = new IdentificationDiModule(
                pulseEnvironmentDiModule,
                threadsDiModule,
                repositoryDiModule,
                configurationDiModule,
                identityClientDiModule,
                networkDiModule,
                consentsManagerDiModule
        );
        // The dispatcher depends on identification and configuration, which places it near the end
        // of the chain.
        this.dispatcherDiModule = new DispatcherDiModule(
                pulseEnvironmentDiModule,
                threadsDiModule,
                repositoryDiModule,
                networkDiModule,
                configurationDiModule,
                identificationDiModule,
                eventClientDiModule
        );
        // Live data and CIS refresh come last, and no module built in this constructor takes
        // either of them.
        liveDataDiModule = new LiveDataDiModule(pulseEnvironmentDiModule, repositoryDiModule, identificationDiModule);
        cisRefreshDiModule = new CisRefreshDiModule(repositoryDiModule, identityClientDiModule, eventClientDiModule);
    }

    @NonNull
    public StartupManager getStartupManager() {
        return startupDiModule.provideStartupManager();
    }

    @NonNull
    public IdentityClient getIdentityClient() {
        return identityClientDiModule.provideIdentityClient();
    }

    @NonNull
    public EventClient getEventClient() {
        return eventClientDiModule.provideEventClient();
    }

    @NonNull
    public NetworkTaskManager getNetworkTaskManager() {
        return networkDiModule.provideNetworkTaskManager();
    }

    @NonNull
    public ConfigurationManager getConfigurationManager() {
        // The configuration manager and the configuration refresh manager further down come from
        // the same configuration module.
        return configurationDiModule.provideConfigurationManager();
    }

    @NonNull
    public IdentificationManager getIdentificationManager() {
        return identificationDiModule.provideIdentificationManager();
    }

    @NonNull
    public DispatchManager getDispatchManager() {
        return dispatcherDiModule.provideDispatchManager();
    }

    /**
     * A separate call: constructing the builder does not run it, so the caller chooses when the
     * dispatcher's worker dependencies are initialized.
     */
    public void initializeWorkerDependencies() {
        dispatcherDiModule.initializeWorkerDependencies();
    }

    @NonNull
    public LiveDataManager getLiveDataManager() {
        return liveDataDiModule.provideLiveDataManager();
    }

    @NonNull
    public ConsentsClient getConsentsClient() {
        return consentsClientDiModule.provideConsentsClient();
    }

    @NonNull
    public CisRefreshManager getCisRefreshManager() {
        return cisRefreshDiModule.provideCisRefreshManager();
    }

    @NonNull
    public ConfigurationRefreshManager getConfigurationRefreshManager() {
        return configurationDiModule.provideConfigurationRefreshManager();
    }
}
