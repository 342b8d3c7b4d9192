/*
 * Builds, but does not send, the tracking events for the public profile's listings and reviews
 * tabs and for a hidden profile. The track-named functions also only return the event, so the
 * caller must send it.
 */
package no.fenrivex.android.profile

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of the public profile's tabs and of the seller's card. */
object ProfileTracking {
    /**
     * Each event carries its count or its ad id under categories, for example listingsCount 12.
     */
    fun createViewProfileListings(listingsCount: Int) = PulseEvent.viewObject(
        PulseEvent.EventObject(name = "profile-listings", object_name = "Public profile listings", categories = mapOf("listingsCount" to listingsCount)),
    )

    fun createViewProfileReviews(numberOfReviews: Int) = PulseEvent.viewObject(
        PulseEvent.EventObject(name = "profile-reviews", object_name = "Public profile reviews", categories = mapOf("numberOfReviews" to numberOfReviews)),
    )

    fun trackViewHiddenProfile(adId: String) = PulseEvent.viewObject(
        PulseEvent.EventObject(name = "hidden-profile", object_name = "Hidden profile", categories = mapOf("adId" to adId)),
    )

    fun trackClickShowHiddenInfo(adId: String) = PulseEvent.clickObject(
        elementInfo = PulseEvent.EventObject(name = "hidden-profile-info", object_name = "Hidden profile info", categories = mapOf("adId" to adId)),
    )
}
