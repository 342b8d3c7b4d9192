package com.oblera.nmp.mobility.search.tracking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

/**
 * The base of the vehicle result list's delayed view tracking: the ads whose view was tracked and the ads whose
 * tracking waits (a job each), so that an ad is tracked once per search.
 */
abstract class DelayedTrackingCoordinator {
    protected val trackingScope: CoroutineScope = MainScope()
    private val trackedEventIds = mutableSetOf<String>()
    private val pendingTrackingJobs = mutableMapOf<String, Job>()

    protected fun isTrackedOrPending(adId: String): Boolean = adId in trackedEventIds || adId in pendingTrackingJobs

    protected fun addTrackedEventId(adId: String) {
        trackedEventIds += adId
    }

    protected fun addPendingTrackingJob(adId: String, job: Job) {
        pendingTrackingJobs[adId] = job
    }

    protected fun cancelPendingTrackingJob(adId: String) {
        pendingTrackingJobs.remove(adId)?.cancel()
    }

    /** A new search: its ads may be tracked again. */
    fun clearTrackedEventIds() {
        trackedEventIds.clear()
        pendingTrackingJobs.values.forEach { it.cancel() }
        pendingTrackingJobs.clear()
    }
}
