package com.oblera.pulse.tracker.internal.config;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.utils.SafeList;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

/**
 * Coordinates fetching configuration from server.
 */
public class ConfigurationManager {

    @NonNull
    private final Provider<String> baseUrlProvider;

    @NonNull
    private final NetworkTaskFactory networkTaskFactory;

    @NonNull
    private final ConfigurationDao configurationDao;


    ConfigurationManager(@NonNull final Provider<String> baseUrlProvider,
                         @NonNull final NetworkTaskFactory networkTaskFactory,
                         @NonNull final ConfigurationDao configurationDao) {
        this.baseUrlProvider = baseUrlProvider;
        this.networkTaskFactory = networkTaskFactory;
        this.configurationDao = configurationDao;
        this.listeners = new SafeList<>();
    }

    @Nullable
    private NetworkTask networkTask;

    private boolean isConfigured;

    @NonNull
    private final SafeList<Listener> listeners;

    public interface Listener {
        void onConfigured();
    }

    /**
     * A listener added after configuration has completed is invoked at once. Otherwise it is
     * invoked when listeners are next notified.
     */
    public void addAndInvokeListener(@NonNull final Listener listener) {
        listeners.add(listener);

        if (isConfigured) {
            listener.onConfigured();
        }
    }

    public void removeListener(@NonNull final Listener listener) {
        listeners.remove(listener);
    }

    public void configure() {
        // networkTask is set while a fetch runs, so at most one fetch runs at a time. A call after
        // configuration fetches again, which is how ConfigurationRefreshManager refreshes it.
        if (networkTask != null) {
            return;
        }

        // Without a URL, listeners are still notified and marked configured, so nothing waits for
        // a fetch that can never start.
        if (TextUtils.isEmpty(baseUrlProvider.get())) {
            // Log calls are wrapped because android.util.Log can throw where the Android runtime
            // is absent, such as local JVM tests.
            try {
                Log.w("PULSE", "Configuration routine disabled because URL unknown.");
            } catch (Exception ignored) {
            }
            if (!isConfigured) {
                notifyListeners();
            }
            return;
        }

        networkTask = networkTaskFactory.create(configuration -> {
            // The configuration is saved before listeners are notified, so they can read it from
            // the DAO. A refresh only saves it: the listeners have set up already.
            saveConfiguration(configuration);
            networkTask = null;
            if (!isConfigured) {
                notifyListeners();
            }
        });
        networkTask.start();
    }

    void saveConfiguration(@NonNull final Configuration configuration) {
        configurationDao.insert(configuration);
    }

    void notifyListeners() {
        // The flag is set before the callbacks run, so a listener that calls addAndInvokeListener
        // or configure sees the configured state.
        isConfigured = true;

        for (final Listener listener : listeners) {
            listener.onConfigured();
        }
    }
}
