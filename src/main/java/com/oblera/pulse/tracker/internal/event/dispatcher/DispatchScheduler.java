/*
 * Decides how a dispatch runs. Built with a Context, it enqueues a single unique WorkManager job
 * named WORK_NAME. That job runs DispatchWorker once a network connection exists and backs off
 * exponentially on retry. Built with the DAOs and the loader, it instead runs
 * DispatchExecutor.executeAll directly on the caller's thread. The synchronous flag picks the
 * mode, and only the fields of that mode are non-null.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;

import java.util.concurrent.TimeUnit;

/*
 * A dispatch scheduler defines all the restriction requirements. Then it uses
 * an API to schedule the proper task with all the requirements.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DispatchScheduler {

	static final String WORK_NAME = "pulse_event_dispatch";

	/**
	 * Lower bound for the retry backoff.
	 */
	private static final long MIN_BACKOFF_MILLIS = 10000L; // 10 seconds

	// Constructor 1: async mode (uses WorkManager)
	@Nullable
	private final Context appContext;
	private final long dispatchIntervalMs;
	private final long backoffDelayMs;

	// Constructor 2: sync mode (executes directly)
	private final boolean synchronous;
	@Nullable
	private final EventDao eventDao;
	@Nullable
	private final IdentityDao identityDao;
	@Nullable
	private final EventLoader eventLoader;
	@Nullable
	private final Provider<DataCollectorServiceWrapper> serviceWrapperProvider;

	public DispatchScheduler(
			@NonNull Context applicationContext,
			long dispatchInterval,
			long backoff
	) {
		this.appContext = applicationContext;
		this.dispatchIntervalMs = dispatchInterval;
		// A configured backoff of 2000 ms becomes 10000 ms, while 30000 ms is kept as it is.
		this.backoffDelayMs = Math.max(backoff, MIN_BACKOFF_MILLIS);
		this.synchronous = false;
		this.eventDao = null;
		this.identityDao = null;
		this.eventLoader = null;
		this.serviceWrapperProvider = null;
	}

	DispatchScheduler(
			@NonNull EventDao eventDao,
			@NonNull IdentityDao identityDao,
			@NonNull EventLoader eventLoader,
			@NonNull Provider<DataCollectorServiceWrapper> serviceWrapperProvider
	) {
		this.appContext = null;
		// Interval and backoff are set to zero because no work request is built in this mode.
		this.dispatchIntervalMs = 0;
		this.backoffDelayMs = 0;
		this.synchronous = true;
		this.eventDao = eventDao;
		this.identityDao = identityDao;
		this.eventLoader = eventLoader;
		this.serviceWrapperProvider = serviceWrapperProvider;
	}

	public void scheduleDispatch() {
		if (synchronous) {
			executeSynchronously();
		} else {
			// With KEEP, a pending request keeps its original delay. Calling this again 5 seconds
			// into a 60-second delay does not restart the wait.
			OneTimeWorkRequest request = createRequest(this.dispatchIntervalMs);
			WorkManager.getInstance(this.appContext).enqueueUniqueWork(
				WORK_NAME,
				ExistingWorkPolicy.KEEP, // Keep existing scheduled dispatch, don't reset the timer
				request
			);
		}
	}

	public void scheduleImmediateDispatch() {
		if (synchronous) {
			executeSynchronously();
		} else {
			// REPLACE drops any pending delayed request in favour of this one, which has no delay.
			OneTimeWorkRequest request = createRequest(0);
			WorkManager.getInstance(this.appContext).enqueueUniqueWork(
				WORK_NAME,
				ExistingWorkPolicy.REPLACE, // Immediate dispatch replaces existing schedule
				request
			);
		}
	}

	public void cancelDispatch() {
		// In synchronous mode every pass already finished inside the scheduling call.
		if (synchronous) {
			// Nothing to cancel in synchronous mode
			return;
		}
		WorkManager.getInstance(this.appContext).cancelUniqueWork(WORK_NAME);
	}

	/**
	 * Loops until DispatchExecutor stops returning MORE_EVENTS, so the network calls also run on
	 * the caller's thread.
	 */
	private void executeSynchronously() {
		DispatchExecutor.executeAll(this.eventDao, this.identityDao, this.eventLoader, this.serviceWrapperProvider);
	}

	@NonNull
	private OneTimeWorkRequest createRequest(long delayMillis) {
		// The network constraint holds the work back until a connection exists.
		Constraints constraints = new Constraints.Builder()
				.setRequiredNetworkType(NetworkType.CONNECTED)
				.build();

		OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DispatchWorker.class)
				.setConstraints(constraints)
				.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, backoffDelayMs, TimeUnit.MILLISECONDS);

		// A delay of zero or less means no initial delay.
		if (delayMillis > 0) {
			builder.setInitialDelay(delayMillis, TimeUnit.MILLISECONDS);
		}

		return builder.build();
	}

}
