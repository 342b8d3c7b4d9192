package com.oblera.pulse.tracker.internal;

import android.os.HandlerThread;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tracker for one {@link PulseEnvironment}: it owns the tracker's two threads, builds the
 * components and starts them, and passes the public calls on to them.
 * <p>
 * Work of the tracker's main thread: startup cleaning, configuration, identification, dispatch and
 * network tasks. Work of its background thread: storing events and identity changes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Engine {

    @NonNull
    private static final Map<PulseEnvironment, Engine> instances = new HashMap<>();

    @NonNull
    private final DiModuleBuilder diModuleBuilder;

    @NonNull
    public static synchronized Engine getInstance(@NonNull PulseEnvironment pulseEnvironment) {
        Engine engine = instances.get(pulseEnvironment);
        if (engine == null) {
            engine = new Engine(pulseEnvironment);
            instances.put(pulseEnvironment, engine);
        }
        return engine;
    }

    private Engine(@NonNull PulseEnvironment pulseEnvironment) {
        final HandlerWrapper mainThreadHandler = HandlerWrapper.create(startThread("PulseMainThread").getLooper());
        final HandlerWrapper backgroundThreadHandler = HandlerWrapper.create(startThread("PulseBackgroundThread").getLooper());
        diModuleBuilder = new DiModuleBuilder(pulseEnvironment, mainThreadHandler, backgroundThreadHandler);
        mainThreadHandler.post(this::start);
    }

    @NonNull
    private static HandlerThread startThread(@NonNull String name) {
        final HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    /**
     * The start sequence: trim the database, then create the components that listen for
     * configuration, events and identities, and fetch the configuration last, so that every
     * listener hears of it.
     */
    void start() {
        diModuleBuilder.getStartupManager();
        diModuleBuilder.getIdentificationManager();
        diModuleBuilder.getDispatchManager();
        diModuleBuilder.initializeWorkerDependencies();
        diModuleBuilder.getLiveDataManager();
        diModuleBuilder.getCisRefreshManager();
        diModuleBuilder.getConfigurationRefreshManager();
        diModuleBuilder.getConfigurationManager().configure();
    }

    @AnyThread
    public void postEvent(@NonNull String body) {
        diModuleBuilder.getEventClient().put(body, null);
    }

    /**
     * Waits until the event is stored, at most the given time when both timeout and unit are given.
     */
    @AnyThread
    public void postEventBlocking(@NonNull String body, @Nullable Long timeout, @Nullable TimeUnit unit) {
        final CountDownLatch latch = new CountDownLatch(1);
        diModuleBuilder.getEventClient().put(body, latch);
        try {
            if (timeout != null && unit != null) {
                latch.await(timeout, unit);
            } else {
                latch.await();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @AnyThread
    public void setTracking(boolean isEnabled) {
        diModuleBuilder.getIdentityClient().setTracking(isEnabled ? Identity.ALLOW : Identity.DENY);
    }

    @AnyThread
    public void setUserIdentified(@NonNull String userId) {
        diModuleBuilder.getIdentityClient().setUserId(userId);
    }

    @AnyThread
    public void setUserAnonymous() {
        diModuleBuilder.getIdentityClient().setUserId(null);
    }

    @AnyThread
    public void resetEnvironmentId() {
        diModuleBuilder.getIdentityClient().resetEnvironmentId();
    }

    @AnyThread
    public void setConsents(@NonNull Consents consents) {
        diModuleBuilder.getConsentsClient().setConsents(consents);
    }

    public void retryNetworkOperations() {
        diModuleBuilder.getNetworkTaskManager().retryNetworkOperations();
    }
}
