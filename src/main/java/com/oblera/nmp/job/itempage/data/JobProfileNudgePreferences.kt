/*
 * Keeps the job profile nudge state in user preferences as strings: a declined flag and a count of
 * ads viewed. The screen code reports views and answers, and then asks whether to show the nudge.
 */
package com.oblera.nmp.job.itempage.data

import android.content.Context
import no.fenrivex.storage.UserPreferences

class JobProfileNudgePreferences(context: Context) : UserPreferences(context) {
    // Shown until declined; after that, again once five ads have been viewed since declining.
    fun shouldShowNudge(): Boolean {
        // Missing keys count as not declined and zero views, so a new user sees the nudge.
        val nudgeHasBeenDeclined = getPref("job-profile-nudge-declined")?.toBoolean() ?: false
        val noAdsViewedSinceDeclined =
            getPref("job-profile-nudge-ads-viewed-count")?.toInt() ?: 0
        return !nudgeHasBeenDeclined || noAdsViewedSinceDeclined >= 5
    }

    fun onAdViewed() {
        val noAdsViewedSinceDeclined =
            getPref("job-profile-nudge-ads-viewed-count")?.toInt() ?: 0
        // The count goes up on every view, even before any decline. For example, if the nudge was
        // declined and the count is 4, one more view makes it 5, and shouldShowNudge returns true.
        setPref("job-profile-nudge-ads-viewed-count", (noAdsViewedSinceDeclined + 1).toString())
    }

    fun onNudgeDeclined() {
        setPref("job-profile-nudge-declined", true.toString())
        setPref("job-profile-nudge-ads-viewed-count", 0.toString())
    }

    fun onNudgeAccepted() {
        // Stores the same values as onNudgeDeclined.
        setPref("job-profile-nudge-declined", true.toString())
        setPref("job-profile-nudge-ads-viewed-count", 0.toString())
    }

    companion object
}
