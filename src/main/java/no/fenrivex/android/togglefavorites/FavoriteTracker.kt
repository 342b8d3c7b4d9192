/*
 * Records analytics when an item is added to or removed from a favorites folder, sending each
 * action to several tracking services. The injected helpers and login state are held for the
 * tracker's lifetime, and each method sends its events one after another, converting the item id
 * to a string for each. No state is kept between calls, so the two methods can be called in any
 * order.
 */
package no.fenrivex.android.togglefavorites

import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.track.AppsFlyerHelper
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.ui.FavoritesTrackingParams

class FavoriteTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val brazeEventTracker: BrazeEventTracker,
    private val eventCollector: EventCollector,
    private val appsFlyerHelper: AppsFlyerHelper,
    private val loginState: LoginState,
) {

    /**
     * Sends five events for one addition: a Pulse add-favorite click, a Braze new-favorite click,
     * a Pulse save-to-list event that also carries the folder id, an edit signal to the event
     * collector, and an AppsFlyer wishlist event.
     */
    fun trackAddFavorite(
        itemId: Long,
        folderId: Long,
        data: FavoritesTrackingParams,
    ) {
        pulseTrackerHelper.track(
            pulseEvent = FavoritesTracking.createTrackClickAddFavoriteEvent(
                adId = itemId.toString(),
                pageType = data.pageType,
                position = data.position,
                pulseVertical = data.vertical
            )
        )
        brazeEventTracker.clickOnNewFavorite(
            vertical = data.vertical.vertical,
            adId = itemId.toString(),
        )
        pulseTrackerHelper.track(
            pulseEvent = FavoritesTracking.createTrackSaveFavoriteToListEvent(
                adId = itemId.toString(),
                folderId = folderId.toString(),
                pageType = data.pageType,
                position = data.position,
                pulseVertical = data.vertical,
            )
        )
        FavoritesTracking.trackFavoriteEdited(eventCollector, itemId)
        // A missing category or price is replaced with the literal "n/a", so the parameter map
        // never holds null values. Login status is read at call time rather than when the tracker
        // is created.
        appsFlyerHelper.logEvent(
            "af_add_to_wishlist", hashMapOf(
                "af_content_id" to itemId.toString(),
                "cust_loggedIn" to loginState.isLoggedIn(),
                "cust_vertical" to data.vertical.vertical,
                "cust_category" to (data.category ?: "n/a"),
                "af_price" to (data.price ?: "n/a"),
            )
        )
    }

    /**
     * Removal takes no folder id, and its Pulse delete event carries only the item id. Unlike
     * addition, nothing is sent to AppsFlyer.
     */
    fun trackRemoveFavorite(
        itemId: Long,
        data: FavoritesTrackingParams,
    ) {
        brazeEventTracker.clickOnRemoveFavorite(
            vertical = data.vertical.vertical,
            adId = itemId.toString()
        )

        pulseTrackerHelper.track(
            pulseEvent = FavoritesTracking.createClickRemoveFavoriteEvent(
                adId = itemId.toString(),
                vertical = data.vertical,
                pageType = data.pageType,
            )
        )
        pulseTrackerHelper.track(
            pulseEvent = FavoritesTracking.createDeleteFavoriteFromListEvent(
                adId = itemId.toString(),
            )
        )
        FavoritesTracking.trackFavoriteEdited(eventCollector, itemId)
    }

}
