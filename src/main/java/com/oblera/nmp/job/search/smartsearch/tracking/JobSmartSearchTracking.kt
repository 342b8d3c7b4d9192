/*
 * Builds the tracker payloads of the job smart search page as Gson JsonObjects and returns them;
 * nothing here sends them. Every public function goes through event. event puts the event type
 * under "@type", next to an object map holding the object type and any extra string pairs.
 * conversationEvent adds the five counters and the model text of a conversation turn, with each
 * number written out as a string. Callers pick only the type, the object type and the extras.
 */
package com.oblera.nmp.job.search.smartsearch.tracking

import com.google.gson.JsonObject
import no.fenrivex.android.track.PulseTrackerHelper

/** The tracker events of the job smart search page. */
object JobSmartSearchTracking {
    fun trackViewSmartSearchPage() = event("View", "SmartSearchPage")

    fun trackStartStopSearch() = event("Click", "SmartSearchSend")

    fun trackEditProfileClicked() = event("Click", "SmartSearchEditJobProfile")

    /**
     * adId and jobTitle go in as given, as two extra entries of the object map.
     */
    fun trackOpenAdInListDetailViewSmartSearch(adId: String, jobTitle: String) =
        event("Click", "ClassifiedAd", "adId" to adId, "jobTitle" to jobTitle)

    fun trackViewAdDetailOnSmartSearch(adId: String, jobTitle: String) =
        event("View", "SmartSearchAdSummary", "adId" to adId, "jobTitle" to jobTitle)

    /**
     * Carries the same counters as the recommendation variant below; only the object type tells a
     * search result click from a recommendation click.
     */
    fun trackClickSearchResultFromSmartSearch(
        adId: String, currentIteration: Int, totalIterations: Int, modelText: String,
        recommendationAdsCount: Int, searchAdsCount: Int, showMoreClickNumber: Int,
    ) = conversationEvent("Click", "SmartSearchResult", currentIteration, totalIterations, modelText, recommendationAdsCount, searchAdsCount, showMoreClickNumber, "adId" to adId)

    fun trackClickSearchResultFromSmartSearchRecommendationListing(
        adId: String, currentIteration: Int, totalIterations: Int, modelText: String,
        recommendationAdsCount: Int, searchAdsCount: Int, showMoreClickNumber: Int,
    ) = conversationEvent("Click", "SmartSearchRecommendation", currentIteration, totalIterations, modelText, recommendationAdsCount, searchAdsCount, showMoreClickNumber, "adId" to adId)

    fun trackThumbsUpFeedback(
        currentIteration: Int, totalIterations: Int, modelText: String,
        recommendationAdsCount: Int, searchAdsCount: Int, showMoreClickNumber: Int,
    ) = conversationEvent("Click", "SmartSearchThumbsUp", currentIteration, totalIterations, modelText, recommendationAdsCount, searchAdsCount, showMoreClickNumber)

    fun trackRemoveThumbsUpFeedback(
        currentIteration: Int, totalIterations: Int, modelText: String,
        recommendationAdsCount: Int, searchAdsCount: Int, showMoreClickNumber: Int,
    ) = conversationEvent("Click", "SmartSearchRemoveThumbsUp", currentIteration, totalIterations, modelText, recommendationAdsCount, searchAdsCount, showMoreClickNumber)

    /**
     * dislikeReason is appended after the counters as one more object entry.
     */
    fun trackRemoveThumbsDownFeedback(
        dislikeReason: String, currentIteration: Int, totalIterations: Int, modelText: String,
        recommendationAdsCount: Int, searchAdsCount: Int, showMoreClickNumber: Int,
    ) = conversationEvent("Click", "SmartSearchRemoveThumbsDown", currentIteration, totalIterations, modelText, recommendationAdsCount, searchAdsCount, showMoreClickNumber, "dislikeReason" to dislikeReason)

    /**
     * The user's free text goes into the object map unchanged.
     */
    fun trackFeedbackThumbsDownFreeTextSendClicked(feedbackFreeText: String) =
        event("Click", "SmartSearchThumbsDownFreeText", "feedbackFreeText" to feedbackFreeText)

    fun trackResetSmartSearchConversation(
        currentIteration: Int, totalIterations: Int, modelText: String,
        recommendationAdsCount: Int, searchAdsCount: Int, showMoreClickNumber: Int,
    ) = conversationEvent("Click", "SmartSearchReset", currentIteration, totalIterations, modelText, recommendationAdsCount, searchAdsCount, showMoreClickNumber)

    /**
     * Example: iteration 2 of 3, with 4 recommended ads, 6 search ads and 1 show-more click, adds
     * currentIteration "2", totalIterations "3", recommendationAdsCount "4", searchAdsCount "6"
     * and showMoreClickNumber "1", plus modelText.
     */
    private fun conversationEvent(
        type: String, objectType: String, currentIteration: Int, totalIterations: Int, modelText: String,
        recommendationAdsCount: Int, searchAdsCount: Int, showMoreClickNumber: Int, vararg extra: Pair<String, String>,
    ): JsonObject = event(
        type, objectType,
        "currentIteration" to "$currentIteration", "totalIterations" to "$totalIterations", "modelText" to modelText,
        "recommendationAdsCount" to "$recommendationAdsCount", "searchAdsCount" to "$searchAdsCount",
        "showMoreClickNumber" to "$showMoreClickNumber", *extra,
    )

    private fun event(type: String, objectType: String, vararg extra: Pair<String, String>): JsonObject =
        PulseTrackerHelper.createJsonObjectFromAny(mapOf("@type" to type, "object" to mapOf("@type" to objectType) + extra))
}
