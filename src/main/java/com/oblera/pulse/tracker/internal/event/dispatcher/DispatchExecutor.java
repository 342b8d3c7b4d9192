package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.repository.Event;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;

import java.util.List;

/**
 * One dispatch pass for the identity that owns the oldest stored event.
 */
class DispatchExecutor {

	// Usage:
	// - MORE_EVENTS => could schedule next execution immediately (e.g. WorkManager), could
	//   call again this method (useful in scenario without scheduling)
	// - RETRY => schedule next execution, no immediately or call this method
	// - SUCCESS => no events to dispatch, schedule next execution whenever new events arrive. DO NOT CALL THIS METHOD.
	enum Result {
		SUCCESS, MORE_EVENTS, RETRY
	}

	@NonNull
	static Result execute(
		@NonNull EventDao eventDao,
		@NonNull IdentityDao identityDao,
		@NonNull EventLoader eventLoader,
		@NonNull DataCollectorServiceWrapper serviceWrapper
	) {
		// The oldest event picks which identity goes first, so identities are served roughly by
		// age of their events.
		Event oldest = eventDao.getOldest();

		if (oldest == null) {
			return Result.SUCCESS;
		}

		Identity identity = identityDao.get(oldest.identity);
		if (identity == null) {
			// Should not happen
			return Result.SUCCESS;
		}

		// Don't dispatch if the identity isn't ready
		if (!identity.isReady()) {
			return Result.RETRY;
		}

		if (!identity.isTrackingAllowed()) {
			// Events of an identity that does not allow tracking are deleted without being sent.
			eventDao.deleteEventsForIdentity(identity.id);
			oldest = eventDao.getOldest();

			return oldest != null ? Result.MORE_EVENTS : Result.SUCCESS;
		}

		List<Batch> batches = eventLoader.getBatchesForIdentity(identity);

		if (batches.isEmpty()) {
			// There are no events that meet the requirements
			return Result.SUCCESS;
		}

		for (Batch batch : batches) {

			if (batch.isEmpty()) {
				continue;
			}

			// Batches go in order; the first failure ends the pass, and batches already accepted
			// stay deleted.
			int dispatchStatusCode = serviceWrapper.dispatchEvents(batch);

			switch (dispatchStatusCode) {
				case DataCollectorServiceWrapper.SUCCESS:
					eventDao.delete(batch.getItems());
					break;

				// Events with wrong format are dropped so they are not retried
				case DataCollectorServiceWrapper.BAD_REQUEST:
					eventDao.delete(batch.getItems());
					break;

				default:
					// Any other code, including NO_INTERNET and 5xx, hands the batch to
					// eventDao.update and stops with RETRY.
					eventDao.update(batch.getItems());
					return Result.RETRY;
			}
		}

		oldest = eventDao.getOldest();

		return oldest != null ? Result.MORE_EVENTS : Result.SUCCESS;
	}

	/**
	 * Repeats passes until none reports MORE_EVENTS; RETRY ends the loop at once, with no waiting
	 * or backoff.
	 */
	static void executeAll(
			@NonNull EventDao eventDao,
			@NonNull IdentityDao identityDao,
			@NonNull EventLoader eventLoader,
			@NonNull Provider<DataCollectorServiceWrapper> serviceWrapperProvider
	) {
		Result result;
		do {
			DataCollectorServiceWrapper serviceWrapper = serviceWrapperProvider.get();
			result = execute(eventDao, identityDao, eventLoader, serviceWrapper);
		} while (result == Result.MORE_EVENTS);
	}

}
