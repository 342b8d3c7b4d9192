/*
 * Stand-in for the app store's in-app review prompt (the store's review service, which is not here): the ad
 * management screen asks for a review after an ad is marked as sold; no store answers, so no prompt shows.
 */
package com.oblera.nmp.reviewmanager

import android.app.Activity
import com.oblera.nmp.android.log.NmpLog

class NmpReviewManager {
    fun requestReview(activity: Activity?) {
        NmpLog.d(this, "In-app review requested by ${activity?.javaClass?.simpleName}; no app store here")
    }
}
