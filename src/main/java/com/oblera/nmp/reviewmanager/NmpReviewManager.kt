package com.oblera.nmp.reviewmanager

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import com.oblera.nmp.android.log.NmpLog

/** Asks the app store for its in-app review prompt; the store decides whether it shows. */
class NmpReviewManager {
    fun requestReview(activity: Activity?) {
        activity ?: return
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result)
            } else {
                request.exception?.let { NmpLog.e(this, it) }
            }
        }
    }
}
