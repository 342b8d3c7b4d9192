package no.fenrivex.recommerce.camera.tracking

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of the recommerce item creation flow. */
object RecommerceCameraTracking {
    /** The title and description step was shown for the listing. */
    fun trackTitleAndDescriptionScreenViewed(listingID: String): PulseEvent = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            name = "item_creation_title_and_description",
            elementType = "Form",
            text = "Title and description",
            context = mapOf("pageType" to "ad_insertion"),
            classifiedAds = listOf(PulseEvent.ClassifiedAd(id = listingID)),
        ),
    )
}
