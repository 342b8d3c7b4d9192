/*
 * Wraps a PulseTrackerHelper so the front screen can report each user event with one call. Every
 * method builds its event from JobMarketFrontPageTracking or JobStoryTracker and passes it
 * straight to track, returning whatever track returns. The class keeps no state of its own beyond
 * the helper.
 */
package no.fenrivex.android.candidateprofile.marketfront

import no.fenrivex.android.candidateprofile.marketfront.tracking.JobMarketFrontPageTracking
import no.fenrivex.android.candidateprofile.stories.tracker.JobStoryTracker
import no.fenrivex.android.track.PulseTrackerHelper

class JobMarketFrontTracker(private val pulseTrackerHelper: PulseTrackerHelper) {
    fun trackEnterJobMarketFrontPage() =
        pulseTrackerHelper.track(
            JobMarketFrontPageTracking.trackJobMarketFrontPageView()
        )

    fun trackGoToJobProfile() =
        pulseTrackerHelper.track(
            JobMarketFrontPageTracking.trackClickOnJobProfilePill()
        )

    fun trackGoToCv() =
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackClickOnCvPill())

    fun trackGoToSalary() =
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackClickOnSalaryPill())

    /**
     * The two AI summary events differ only in their builder; both pass the ad id into the event
     * unchanged.
     */
    fun trackAISummaryViewAd(adId: String) =
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackAISummaryViewAd(adId))

    fun trackAISummaryView(adId: String) =
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackAISummaryView(adId))

    fun trackGoToSmartSearch() =
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackClickOnSmartSearchPill())

    fun trackHeroWorkSituationView() =
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackHeroWorkSituationView())

    fun trackHeroWorkSituationClick() =
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackHeroWorkSituationClick())

    /**
     * These last two events come from JobStoryTracker, not from the front page tracking builders
     * used above.
     */
    fun trackSeeAllSavedSearches() =
        pulseTrackerHelper.track(JobStoryTracker.trackSeeAll())

    fun trackOpenStory() =
        pulseTrackerHelper.track(JobStoryTracker.trackOpenStory())
}
