/*
 * Starts the identity pipeline once a CIS URL is known. setup runs through addAndInvokeListener on
 * the configuration manager. It builds a Processor whose completion callback fans out to the
 * registered listeners, then a Source that feeds that processor, and asks the source for a first
 * item. Each identity the processor finishes calls onIdentificationDone on every listener held at
 * that moment.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.utils.SafeList;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

public class IdentificationManager {

    public interface Listener {
        void onIdentificationDone();
    }

    @NonNull private final SafeList<Listener> listeners;

    @NonNull private final ConfigurationManager configurationManager;
    @NonNull private final Provider<String> cisUrlProvider;
    @NonNull private final SourceFactory sourceFactory;
    @NonNull private final ProcessorFactory processorFactory;

    @Nullable private Source source;
    @Nullable private Processor processor;

    IdentificationManager(
            @NonNull ConfigurationManager configurationManager,
            @NonNull Provider<String> cisUrlProvider,
            @NonNull ProcessorFactory processorFactory,
            @NonNull SourceFactory sourceFactory) {

        this.configurationManager = configurationManager;
        this.cisUrlProvider = cisUrlProvider;
        this.sourceFactory = sourceFactory;
        this.processorFactory = processorFactory;
        this.listeners = new SafeList<>();
        // Registered last, so the first invocation of setup finds every field, including the
        // listener list, already assigned.
        this.configurationManager.addAndInvokeListener(this::setup);
    }

    public void addListener(@NonNull final Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull final Listener listener) {
        listeners.remove(listener);
    }

    /**
     * An empty URL returns early and leaves any processor and source from an earlier call in
     * place. A non-empty URL replaces both with fresh instances.
     */
    void setup() {
        final String cisUrl = cisUrlProvider.get();
        if (TextUtils.isEmpty(cisUrl)) {
            // An exception thrown by logging is swallowed, so the early return still happens.
            try {
                Log.w("PULSE", "Identification routine disabled because URL unknown.");
            } catch (Exception e) {
                // ignored
            }
            return;
        }

        processor = processorFactory.create(this::invokeListeners);
        source = sourceFactory.create(processor);

        source.offerNext();
    }

    void invokeListeners() {
        for (final Listener listener : listeners) {
            listener.onIdentificationDone();
        }
    }
}
