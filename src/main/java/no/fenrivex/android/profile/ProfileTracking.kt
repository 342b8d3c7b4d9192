package no.fenrivex.android.profile

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of the public profile's tabs. */
object ProfileTracking {
    fun createViewProfileListings(listingsCount: Int) = PulseEvent.viewObject(
        PulseEvent.EventObject(name = "profile-listings", object_name = "Public profile listings", categories = mapOf("listingsCount" to listingsCount)),
    )

    fun createViewProfileReviews(numberOfReviews: Int) = PulseEvent.viewObject(
        PulseEvent.EventObject(name = "profile-reviews", object_name = "Public profile reviews", categories = mapOf("numberOfReviews" to numberOfReviews)),
    )
}
