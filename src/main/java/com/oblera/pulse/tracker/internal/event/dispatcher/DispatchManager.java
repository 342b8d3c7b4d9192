/*
 * Connects dispatch scheduling to the rest of the tracker. Once configuration is reported, setup
 * schedules the first dispatch if a data collector URL is known. Every new event, and every
 * finished identification, requests another dispatch through the scheduler. It also keeps
 * listeners that invokeListeners notifies of a completed dispatch; callers decide when that
 * happens.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import android.util.Log;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.utils.SafeList;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

public class DispatchManager {

	@NonNull
	private final ConfigurationManager configurationManager;

	@NonNull
	private final Provider<String> dataCollectorUrlProvider;

	@NonNull
	private final DispatchScheduler dispatchScheduler;

	@NonNull
	private final SafeList<Listener> listeners;

	DispatchManager(
			@NonNull ConfigurationManager configurationManager,
			@NonNull Provider<String> dataCollectorUrlProvider,
			@NonNull final DispatchScheduler dispatchScheduler,
			@NonNull EventClient eventClient,
			@NonNull IdentificationManager identificationManager
	) {
		this.configurationManager = configurationManager;
		this.dataCollectorUrlProvider = dataCollectorUrlProvider;
		this.dispatchScheduler = dispatchScheduler;
		this.listeners = new SafeList<>();

		// setup runs on each onConfigured callback, so a configuration that later gains a URL
		// starts dispatching at that point.
		configurationManager.addAndInvokeListener(new ConfigurationManager.Listener() {
			@Override
			public void onConfigured() {
				setup();
			}
		});
		// These two triggers schedule without checking the URL. Under the scheduler's KEEP policy
		// in asynchronous mode, repeated events while work is pending do not postpone it.
		eventClient.addListener(new EventClient.Listener() {
			@Override
			public void onNewEvent() {
				dispatchScheduler.scheduleDispatch();
			}
		});
		identificationManager.addListener(new IdentificationManager.Listener() {
			@Override
			public void onIdentificationDone() {
				dispatchScheduler.scheduleDispatch();
			}
		});
	}

	public void addListener(@NonNull Listener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(@NonNull Listener listener) {
		this.listeners.remove(listener);
	}

	@NonNull
	public DispatchScheduler getDispatchScheduler() {
		return dispatchScheduler;
	}

	/**
	 * The URL is read fresh from the provider on every call.
	 */
	void setup() {
		String dataCollectorUrl = dataCollectorUrlProvider.get();
		if (TextUtils.isEmpty(dataCollectorUrl)) {
			// A failure while logging is swallowed, so setup never throws because of it.
			try {
				Log.w("PULSE", "Dispatching routine disabled because URL unknown.");
			} catch (Exception ignore) {
			}
		} else {
			// First time, schedule the routine
			dispatchScheduler.scheduleDispatch();
		}
	}

	/**
	 * Each listener is called on the caller's thread.
	 */
	public void invokeListeners() {
		for (Listener listener : listeners) {
			listener.onDispatchDone();
		}
	}

	public interface Listener {

		void onDispatchDone();

	}

}
