/*
 * Sends AppsFlyer events for the Mobility ad listing flow: one when a listing starts and one when
 * it completes. Both events carry whether the user is logged in and a fixed "Mobility" vertical,
 * and login state is read each time an event fires. The completion event also carries a category
 * derived from the ad type, the ad id as a string and a fixed private listing type.
 */
package com.oblera.nmp.mobility.adinput.tracking

import com.oblera.nmp.foundation.adinput.MobilityTrackingUtils
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationTrackingService
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.authdata.LoginState

/**
 * Implementing the confirmation tracking service lets callers fire the completion event through
 * that interface, while trackStartListing is not an override and needs this concrete type.
 */
internal class MobilityAppsFlyerTracker(
    private val appsFlyerHelper: AppsFlyerHelper,
    private val loginState: LoginState,
) : AdInputConfirmationTrackingService {

    /**
     * Track when a user begins a core listing flow.
     */
    fun trackStartListing() {
        // The logged-in flag is read when this is called, so it shows the user's state at the
        // moment the flow begins.
        appsFlyerHelper.logEvent(
            event = EVENT_START_LISTING,
            eventValues = hashMapOf(
                PARAM_LOGGED_IN to loginState.isLoggedIn(),
                PARAM_VERTICAL to "Mobility"
            ),
        )
    }

    /**
     * Track when a user completes a core ad listing flow.
     */
    override fun trackCompleteListing(adType: AdInType, adId: Long) {
        // The ad id goes under the AppsFlyer content id key as text, so adId 12345 is sent as
        // "12345".
        appsFlyerHelper.logEvent(
            event = EVENT_COMPLETE_LISTING,
            eventValues = hashMapOf(
                PARAM_LOGGED_IN to loginState.isLoggedIn(),
                PARAM_VERTICAL to "Mobility",
                PARAM_ITEMS_CATEGORY to MobilityTrackingUtils.getCategory(adType),
                PARAM_CONTENT_ID to adId.toString(),
                PARAM_LISTING_TYPE to LISTING_TYPE_PRIVATE,
            ),
        )
    }

    /**
     * All event and parameter keys use the cust_ prefix except the content id, which uses af_.
     */
    private companion object {
        const val EVENT_START_LISTING = "cust_start_listing"
        const val EVENT_COMPLETE_LISTING = "cust_complete_listing"

        const val PARAM_LOGGED_IN = "cust_loggedIn"
        const val PARAM_VERTICAL = "cust_vertical"
        const val PARAM_ITEMS_CATEGORY = "cust_items_category"
        const val PARAM_LISTING_TYPE = "cust_listing_type"
        const val PARAM_CONTENT_ID = "af_content_id"

        const val LISTING_TYPE_PRIVATE = "private"
    }
}
