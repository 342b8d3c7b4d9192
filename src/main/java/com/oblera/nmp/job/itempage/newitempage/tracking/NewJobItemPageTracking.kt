/*
 * Builds the Pulse tracking events for the job ad item page: the page view, applying, expanding
 * sections, similar-job recommendations, extended-profile links, the map, images, sharing,
 * reporting and the unsupported-ad error. Each function is one expression that fills a
 * PulseEvent.EventObject and passes it to PulseEvent.viewObject or PulseEvent.clickObject. Some
 * then add a target with withTarget, and every one ends with
 * withVertical(PulseVerticalHelper.Job.job), returning that result to the caller. The object keeps
 * no state, so the functions can be called in any order and any number of times. Scraped aggregate
 * ads are marked in both the page view and the external apply event by a nested item carrying
 * sourceProviderId and sourcingMethod "scraping".
 */
package com.oblera.nmp.job.itempage.newitempage.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Within each event, the ad id is placed in the eventObject's contentId, in a ClassifiedAd item's
 * contentId, or in both, depending on the function. Callers get back only the builder chain's
 * result, so each new function here should also finish with
 * withVertical(PulseVerticalHelper.Job.job) to match the others.
 */
object NewJobItemPageTracking {

    // OBJECT_PAGE

    fun trackViewObjectPage(
        adId: String,
        adName: String,
        status: String,
        category: String,
        isAggregateJobAd: Boolean,
        hasExtendedProfile: Boolean,
        hasInternalApplication: Boolean,
        hasApplicationUrl: Boolean?,
        aggregateAdSourceId: String?,
        tags: List<String>?
    ) = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            contentId = adId,
            contentType = "ClassifiedAd",
            contentName = adName,
            data = mutableMapOf(
                "hasExtendedProfile" to hasExtendedProfile,
                "status" to status,
                "listingType" to if (hasExtendedProfile) ObjectPageTracking.ListingTypes.PROFESSIONAL.type else ObjectPageTracking.ListingTypes.PRIVATE.type
            ),
            items = listOf(
                PulseEvent.Job(
                    hasInternalApplication = hasInternalApplication,
                    hasApplicationUrl = hasApplicationUrl
                )
            ),
            tags = tags,
            nested = mutableMapOf<String, PulseEvent.PulseItem>().apply {
                // The nested map is always created, so for a non-aggregate ad it stays empty
                // rather than null. The same hasExtendedProfile flag also picks listingType in the
                // data map above: true gives ObjectPageTracking.ListingTypes.PROFESSIONAL.type and
                // false gives PRIVATE.type.
                if (isAggregateJobAd) {
                    // The key "externalSource" holds the scraping source. Because
                    // aggregateAdSourceId is a nullable String, calling toString on it gives the
                    // text "null" when it is null. For example, isAggregateJobAd = true with a
                    // null source id yields sourceProviderId "null" rather than omitting the
                    // field.
                    put(
                        "externalSource",
                        PulseEvent.PulseItem(
                            null,
                            data = mapOf(
                                "sourceProviderId" to aggregateAdSourceId.toString(),
                                "sourcingMethod" to "scraping"
                            )
                        )
                    )
                }
            },
            category = category
        )
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Tracks opening a scraped ad at its source. The ad id serves as the eventObject contentId,
     * the ClassifiedAd item id and the target name, and the item carries a Job built with
     * defaults. The provider goes only into the target context, next to referralCommission given
     * as the string "false", not a boolean.
     */
    fun trackClickViewAggregateJobAtSource(adId: String, source: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "View job ad at source",
            eventObject = PulseEvent.EventObject(
                contentId = adId,
                contentType = "UIElement",
                elementName = "Button",
                items = listOf(
                    PulseEvent.ClassifiedAd(
                        contentId = adId,
                        items = PulseEvent.Job()
                    )
                )
            )
        ).withTarget(
            name = adId,
            elementType = "ExternalContent",
            text = "Go to webpage",
            context = mapOf(
                "referralCommission" to "false",
                "provider" to source
            )
        ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * The eventObject contentId is null, so the ad is identified only through the ClassifiedAd
     * item. hasInternalApplication is fixed to false, and hasApplicationUrl is the inverse of
     * isAggregateJobAd. For example, an aggregate ad gives hasApplicationUrl false plus a nested
     * source item, while a normal ad gives true with nested null. Unlike the view-at-source click,
     * the provider is not added to the target context here.
     */
    fun trackClickApplyExternal(
        adId: String,
        applicationUrl: String,
        hasExtendedProfile: Boolean,
        isAggregateJobAd: Boolean,
        aggregateAdSourceId: String?
    ) = PulseEvent.clickObject(
        intent = PulseIntent.Apply,
        title = "Apply for position",
        eventObject = PulseEvent.EventObject(
            contentId = null,
            contentType = "UIElement",
            elementName = "Button",
            items = listOf(
                PulseEvent.ClassifiedAd(
                    contentId = adId,
                    items = PulseEvent.Job(
                        hasInternalApplication = false,
                        hasApplicationUrl = !isAggregateJobAd,
                        nested = if (isAggregateJobAd) PulseEvent.PulseItem(
                            null,
                            data = mapOf(
                                "sourceProviderId" to aggregateAdSourceId.toString(),
                                "sourcingMethod" to "scraping"
                            )
                        ) else null
                    ),
                    hasExtendedProfile = hasExtendedProfile
                )
            )
        )
    ).withTarget(
        name = applicationUrl,
        elementType = "ExternalContent",
        text = "Go to webpage",
        context = mapOf("referralCommission" to "false")
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Mirrors the external apply event, with hasInternalApplication set to true and
     * hasApplicationUrl left at the Job default. The target's elementType is "Form", its text is
     * an empty string and no context map is passed. applicationUrl is still used as the target
     * name.
     */
    fun trackClickApplyInternal(
        adId: String,
        applicationUrl: String,
        hasExtendedProfile: Boolean
    ) = PulseEvent.clickObject(
        intent = PulseIntent.Apply,
        title = "Apply for position",
        eventObject = PulseEvent.EventObject(
            contentId = null,
            contentType = "UIElement",
            elementName = "Button",
            items = listOf(
                PulseEvent.ClassifiedAd(
                    contentId = adId,
                    items = PulseEvent.Job(
                        hasInternalApplication = true
                    ),
                    hasExtendedProfile = hasExtendedProfile
                )
            )
        )
    ).withTarget(
        name = applicationUrl,
        elementType = "Form",
        text = ""
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Takes no parameters, so every call builds the same event with no ad id attached. The
     * "position" entry in data, set to "ClassifiedAd", is the only link to where the video sits.
     */
    fun trackOnPlayVideo() = PulseEvent.clickObject(
        intent = PulseIntent.View,
        title = "Job ad video",
        eventObject = PulseEvent.EventObject(
            contentType = "UIElement",
            contentName = "Open video modal",
            data = mapOf("position" to "ClassifiedAd")
        )
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * This event and the about-employer one below share the Show intent and the title "Job expand
     * section". The contentName literal is the only thing that tells the two sections apart, so
     * changing either string splits or merges them in the data. The name argument is stored as the
     * ClassifiedAd item's contentName.
     */
    fun trackOnExpandSectionJobDescription(
        adId: String,
        name: String,
        hasExtendedProfile: Boolean
    ) = PulseEvent.clickObject(
        intent = PulseIntent.Show,
        title = "Job expand section",
        eventObject = PulseEvent.EventObject(
            contentType = "UIElement",
            contentName = "Expand job description section",
            data = mapOf("position" to "ClassifiedAd"),
            items = listOf(
                PulseEvent.ClassifiedAd(
                    contentId = adId,
                    hasExtendedProfile = hasExtendedProfile,
                    contentName = name
                )
            )
        )
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Identical to the job-description expand event except for contentName, "Expand about employer
     * section". The caller's name and hasExtendedProfile go into the ClassifiedAd item in the same
     * way.
     */
    fun trackOnExpandSectionAboutEmployer(
        adId: String,
        name: String,
        hasExtendedProfile: Boolean
    ) = PulseEvent.clickObject(
        intent = PulseIntent.Show,
        title = "Job expand section",
        eventObject = PulseEvent.EventObject(
            contentType = "UIElement",
            contentName = "Expand about employer section",
            data = mapOf("position" to "ClassifiedAd"),
            items = listOf(
                PulseEvent.ClassifiedAd(
                    contentId = adId,
                    hasExtendedProfile = hasExtendedProfile,
                    contentName = name
                )
            )
        )
    ).withVertical(PulseVerticalHelper.Job.job)

    // SIMILAR JOBS

    fun trackOnRecommendationClick(
        adId: String,
        targetAdId: String,
        targetAdName: String,
        rank: Int
    ) = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        title = "Reccomendation clicked",
        eventObject = PulseEvent.EventObject(
            contentId = adId,
            contentType = "RecommendationItem",
            data = mapOf("rank" to rank),
            page = PulseEvent.ObjectPage(id = adId, elementType = "ClassifiedAd")
        )
    ).withTarget(
        name = targetAdId,
        elementType = "ClassifiedAd",
        text = targetAdName,
        context = mapOf(
            "contentId" to targetAdId,
            "category" to "n/a"
        )
    ).withVertical(PulseVerticalHelper.Job.job)

    // ITEM_PAGE

    fun trackClickOnExpandToggle(adId: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Show,
            title = "Open extended profile",
            eventObject = PulseEvent.EventObject(
                contentId = adId,
                contentType = "UIElement",
                items = listOf(PulseEvent.ClassifiedAd(adId, hasExtendedProfile = true))
            )
        ).withVertical(PulseVerticalHelper.Job.job)

    // Share
    fun trackClickOpenShare(adId: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Share ad",
            eventObject = PulseEvent.EventObject(
                contentType = "UIElement",
                elementName = "Button",
                items = listOf(PulseEvent.ClassifiedAd(adId))
            )
        ).withVertical(PulseVerticalHelper.Job.job)

    // Link
    fun trackClickOnLink(adId: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Extended profile link",
            eventObject = PulseEvent.EventObject(
                contentId = adId,
                contentType = "UIElement",
                elementName = "Link",
                items = listOf(PulseEvent.ClassifiedAd(adId, hasExtendedProfile = true))
            )
        ).withTarget(
            name = adId,
            elementType = "ExternalContent",
            text = "Go to webpage",
            context = mapOf("referralCommission" to "false")
        ).withVertical(PulseVerticalHelper.Job.job)

    // CTA button
    fun trackClickOnCTA(adId: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Extended profile action link",
            eventObject = PulseEvent.EventObject(
                contentId = adId,
                contentType = "UIElement",
                elementName = "Button",
                items = listOf(PulseEvent.ClassifiedAd(adId, hasExtendedProfile = true))
            )
        ).withTarget(
            name = adId,
            elementType = "ExternalContent",
            text = "Go to webpage",
            context = mapOf("referralCommission" to "false")
        ).withVertical(PulseVerticalHelper.Job.job)

    // MAP
    fun trackViewMap(
        adId: String,
        hasExtendedProfile: Boolean
    ) = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            contentId = "map_searchresult:ce_pv01",
            contentType = "Page",
            contentName = "Map",
            data = mapOf("pageType" to "map"),
            items = listOf(
                PulseEvent.ClassifiedAd(
                    contentId = adId,
                    hasExtendedProfile = hasExtendedProfile
                )
            )
        )
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * hasExtendedProfile is hard-coded to true, like the other extended-profile clicks here. The
     * target has the ad id as its name and the elementType "Listing", with no text or context
     * passed, unlike the link and CTA targets that use "ExternalContent".
     */
    fun trackClickOnMoreAds(adId: String) = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        title = "More ads from this organization",
        eventObject = PulseEvent.EventObject(
            contentId = adId,
            contentType = "UIElement",
            elementName = "Link",
            items = listOf(
                PulseEvent.ClassifiedAd(
                    contentId = adId,
                    hasExtendedProfile = true
                )
            )
        )
    ).withTarget(
        name = adId,
        elementType = "Listing"
    ).withVertical(PulseVerticalHelper.Job.job)

    // IMAGE

    fun trackOpenImageGalleryEvent(adId: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Open image gallery",
            eventObject = PulseEvent.EventObject(
                contentType = "UIElement",
                elementName = "Image",
                items = listOf(PulseEvent.ClassifiedAd(adId))
            )
        ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Builds the same eventObject as the gallery-open event, with the "Image" element and only the
     * ad id in the item. The two are told apart only by intent, View here versus Open, and by
     * title. No image index or position is recorded, so clicks on different carousel images
     * produce the same event.
     */
    fun trackClickInImageCarousel(adId: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.View,
            title = "View carousel image",
            eventObject = PulseEvent.EventObject(
                contentType = "UIElement",
                elementName = "Image",
                items = listOf(PulseEvent.ClassifiedAd(adId))
            )
        ).withVertical(PulseVerticalHelper.Job.job)

    // ERROR
    fun trackShowUnsupportedObjectError(errorId: Int) =
        PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                contentId = errorId.toString(),
                contentType = "Error",
                contentName = "Ad cannot be displayed",
                nested = mapOf(
                    "cause" to PulseEvent.PulseItem(
                        null,
                        data = mapOf("code" to errorId)
                    )
                )
            )
        ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Uses the Report intent with no target, and the eventObject gets no contentId. The ad id
     * therefore appears only in the ClassifiedAd item, just as in the share and image events.
     */
    fun trackClickOnReportAnAd(adId: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Report,
            title = "Report ad",
            eventObject = PulseEvent.EventObject(
                contentType = "UIElement",
                elementName = "Link",
                items = listOf(PulseEvent.ClassifiedAd(adId))
            )
        ).withVertical(PulseVerticalHelper.Job.job)
}
