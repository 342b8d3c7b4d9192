/*
 * Process-wide holder that init sets and DispatchWorker.doWork reads. Until init runs, get returns
 * null and the worker retries. A later init replaces the whole set in one step, because a worker
 * reads a single reference.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;

/**
 * Holder for the dependencies needed by {@link DispatchWorker}.
 * WorkManager creates workers by class name via reflection with a fixed
 * (Context, WorkerParameters) signature, so the dependencies must be
 * provided out-of-band.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DispatchWorkerDependencies {

	/**
	 * volatile, so a worker thread sees the instance written by init on another thread without
	 * locking.
	 */
	@Nullable
	private static volatile DispatchWorkerDependencies instance = null;

	@NonNull
	final EventDao eventDao;

	@NonNull
	final IdentityDao identityDao;

	@NonNull
	final EventLoader eventLoader;

	@NonNull
	final Provider<DataCollectorServiceWrapper> dataCollectorServiceWrapperProvider;

	/**
	 * The worker uses this to queue an immediate follow-up when more events remain.
	 */
	@NonNull
	final DispatchScheduler dispatchScheduler;

	DispatchWorkerDependencies(
			@NonNull EventDao eventDao,
			@NonNull IdentityDao identityDao,
			@NonNull EventLoader eventLoader,
			@NonNull Provider<DataCollectorServiceWrapper> dataCollectorServiceWrapperProvider,
			@NonNull DispatchScheduler dispatchScheduler
	) {
		this.eventDao = eventDao;
		this.identityDao = identityDao;
		this.eventLoader = eventLoader;
		this.dataCollectorServiceWrapperProvider = dataCollectorServiceWrapperProvider;
		this.dispatchScheduler = dispatchScheduler;
	}

	/**
	 * Must run before dispatch work can do anything; calling it again overwrites the previous
	 * holder.
	 */
	static void init(@NonNull DispatchWorkerDependencies deps) {
		instance = deps;
	}

	@Nullable
	static DispatchWorkerDependencies get() {
		return instance;
	}

}
