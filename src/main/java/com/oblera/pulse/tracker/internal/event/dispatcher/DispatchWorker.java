/*
 * Runs one dispatch pass from WorkManager. It reads its collaborators from
 * DispatchWorkerDependencies, sends through DispatchExecutor.execute with a wrapper from the
 * provider, and maps the executor's result onto a WorkManager result. MORE_EVENTS queues an
 * immediate follow-up job. RETRY leaves the delay to the backoff configured in DispatchScheduler.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.oblera.pulse.tracker.internal.di.Provider;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DispatchWorker extends Worker {

	public DispatchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@NonNull
	@Override
	public Result doWork() {
		DispatchWorkerDependencies deps = DispatchWorkerDependencies.get();

		// Returning retry instead of failure keeps the work queued until init has run.
		if (deps == null) {
			// Dependencies are not initialized yet, retry later
			return Result.retry();
		}

		Provider<DataCollectorServiceWrapper> dataCollectorServiceWrapperProvider = deps.dataCollectorServiceWrapperProvider;
		DataCollectorServiceWrapper dataCollectorServiceWrapper = dataCollectorServiceWrapperProvider.get();

		DispatchExecutor.Result result = DispatchExecutor.execute(
			deps.eventDao,
			deps.identityDao,
			deps.eventLoader,
			dataCollectorServiceWrapper
		);

		switch (result) {
			case MORE_EVENTS:
				// Schedule again since there are more events
				deps.dispatchScheduler.scheduleImmediateDispatch();
				return Result.success();

			case RETRY:
				return Result.retry();

			case SUCCESS:
			default:
				return Result.success();
		}
	}

}
