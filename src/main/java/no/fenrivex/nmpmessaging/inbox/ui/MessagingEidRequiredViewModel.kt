package no.fenrivex.nmpmessaging.inbox.ui

import androidx.lifecycle.ViewModel
import no.fenrivex.nmpmessaging.EidTrackEvent
import no.fenrivex.nmpmessaging.TrackingRepo

/** Tracks the "verify with eID to message" gate: shown, went on to verify, or turned away. */
class MessagingEidRequiredViewModel(private val trackingRepo: TrackingRepo) : ViewModel() {
    fun trackViewEidScreen() {
        trackingRepo.sendEvent(EidTrackEvent("View eID required", emptyMap()))
    }

    fun proceedToEidFlow(source: String, adId: String? = null, adTitle: String? = null, vertical: String? = null) {
        trackingRepo.sendEvent(EidTrackEvent("Proceed to eID", mapOf("source" to source, "adId" to adId, "title" to adTitle, "vertical" to vertical)))
    }

    /** The eID sheet clears the messages when it opens; this view model keeps none of its own. */
    fun clearMessages() = Unit

    fun abortEidFlow(adId: String? = null, adTitle: String? = null, vertical: String? = null) {
        trackingRepo.sendEvent(EidTrackEvent("Abort eID", mapOf("adId" to adId, "title" to adTitle, "vertical" to vertical)))
    }
}
