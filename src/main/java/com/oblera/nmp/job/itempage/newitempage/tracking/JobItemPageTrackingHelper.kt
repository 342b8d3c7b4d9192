/*
 * Turns user actions on a job item page into tracking events. Each method builds an event with
 * NewJobItemPageTracking and passes it straight to the injected PulseTrackerHelper. Most methods
 * take the ad id as a Long and convert it to its decimal string, so 12345L becomes "12345". A few
 * take the id already as a String, and two take no ad id at all. The class keeps no state apart
 * from the tracker, so the methods can be called in any order.
 */
package com.oblera.nmp.job.itempage.newitempage.tracking

import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The only dependency is the tracker, so each instance stays a thin forwarding layer with no
 * caching or batching of events.
 */
class JobItemPageTrackingHelper(private val pulseTrackerHelper: PulseTrackerHelper) {

    fun trackMapClick(adId: Long, hasExtendedProfile: Boolean) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackViewMap(
                adId = adId.toString(),
                hasExtendedProfile = hasExtendedProfile
            )
        )
    }

    /**
     * Only the error id is sent, passed on unchanged, so this event is not tied to any ad.
     */
    fun trackUnsupportedItemPageError(errorId: Int) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackShowUnsupportedObjectError(errorId = errorId)
        )
    }

    fun trackOnClickReportAd(adId: Long) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickOnReportAnAd(adId = adId.toString())
        )
    }

    fun trackOnImageGalleryClick(adId: Long) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickInImageCarousel(adId = adId.toString())
        )
    }

    fun trackOnImageGalleryFullscreenOpen(adId: Long) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackOpenImageGalleryEvent(adId = adId.toString())
        )
    }

    fun trackClickOnShowMoreAdsFromThisOrganization(adId: Long) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickOnMoreAds(adId = adId.toString())
        )
    }

    fun trackClickOnSecondaryLinkInExtendedProfile(adId: Long) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickOnLink(adId = adId.toString())
        )
    }

    fun trackClickOnCallToActionLinkInExtendedProfile(adId: Long) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickOnCTA(adId = adId.toString())
        )
    }

    fun trackClickOnExpandExtendedProfile(adId: Long) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickOnExpandToggle(adId = adId.toString())
        )
    }

    fun trackClickOnShareAd(adId: Long) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickOpenShare(adId = adId.toString())
        )
    }

    /**
     * The warning is suppressed because all ten values are forwarded one to one to the event
     * builder.
     */
    @Suppress("LongParameterList")
    fun trackViewJobItemPage(
        adId: Long,
        adName: String,
        status: String,
        category: String,
        isAggregateJobAd: Boolean,
        hasExtendedProfile: Boolean,
        hasInternalApplication: Boolean,
        hasApplicationUrl: Boolean?,
        aggregateAdSourceId: String?,
        tags: List<String>?
    ) {
        // The nullable hasApplicationUrl, aggregateAdSourceId and tags are passed on as they come,
        // and no defaults are substituted for null here.
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackViewObjectPage(
                adId = adId.toString(),
                adName = adName,
                status = status,
                category = category,
                isAggregateJobAd = isAggregateJobAd,
                hasExtendedProfile = hasExtendedProfile,
                hasInternalApplication = hasInternalApplication,
                hasApplicationUrl = hasApplicationUrl,
                aggregateAdSourceId = aggregateAdSourceId,
                tags = tags
            )
        )
    }

    fun trackClickOnJobApplyInternal(adId: Long, applicationUrl: String, hasExtendedProfile: Boolean) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickApplyInternal(
                adId = adId.toString(),
                applicationUrl = applicationUrl,
                hasExtendedProfile = hasExtendedProfile
            )
        )
    }

    /**
     * Unlike the internal apply event, this one also carries whether the ad is aggregated and its
     * optional source id.
     */
    fun trackClickOnJobApplyExternal(
        adId: Long,
        applicationUrl: String,
        hasExtendedProfile: Boolean,
        isAggregateJobAd: Boolean,
        aggregateAdSourceId: String?
    ) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickApplyExternal(
                adId = adId.toString(),
                applicationUrl = applicationUrl,
                hasExtendedProfile = hasExtendedProfile,
                isAggregateJobAd = isAggregateJobAd,
                aggregateAdSourceId = aggregateAdSourceId
            )
        )
    }

    /**
     * The ad id arrives as a String and goes on unchanged, unlike the Long-based methods that
     * convert it first.
     */
    fun trackClickOnAggregatedAdOriginalPage(adId: String, source: String) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackClickViewAggregateJobAtSource(adId = adId, source = source)
        )
    }

    /**
     * No arguments are taken, so nothing here links the event to an ad.
     */
    fun trackClickOnPlayVideo() {
        pulseTrackerHelper.track(NewJobItemPageTracking.trackOnPlayVideo())
    }

    /**
     * The ad id arrives as a String, so the caller decides its format.
     */
    fun trackClickOnExpandJobDescription(adId: String, name: String, hasExtendedProfile: Boolean) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackOnExpandSectionJobDescription(
                adId = adId,
                name = name,
                hasExtendedProfile = hasExtendedProfile
            )
        )
    }

    /**
     * This mirrors the job description event, with the same String id, name and profile flag, but
     * builds the about employer event.
     */
    fun trackClickOnExpandAboutEmployer(adId: String, name: String, hasExtendedProfile: Boolean) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackOnExpandSectionAboutEmployer(
                adId = adId,
                name = name,
                hasExtendedProfile = hasExtendedProfile
            )
        )
    }

    /**
     * Both the current and the target ad ids are converted to strings, while the rank and target
     * name go on unchanged.
     */
    fun trackClickOnRecommendation(adId: Long, targetAdId: Long, targetAdName: String, rank: Int) {
        pulseTrackerHelper.track(
            NewJobItemPageTracking.trackOnRecommendationClick(
                adId = adId.toString(),
                targetAdId = targetAdId.toString(),
                targetAdName = targetAdName,
                rank = rank
            )
        )
    }
}
