package no.fenrivex.android.track.domain

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** Tracking of the object (ad) pages: the kinds of listing an ad page reports. */
class ObjectPageTracking {

    /** Whether an ad is listed by a professional (with an extended profile) or a private person. */
    enum class ListingTypes(val type: String) {
        PROFESSIONAL("professional"),
        PRIVATE("private"),
    }

    companion object {
        /** A recommended ad of a suggestion shown: the ad (object*, its rank in the row) and the page it opens (target*). */
        fun trackViewSuggestionAd(
            objectName: String,
            objectId: String,
            objectType: String?,
            objectElementType: String?,
            objectRank: String,
            targetObjName: String?,
            targetObjType: String?,
            targetObjId: String,
        ) = PulseEvent.viewObject(
            intent = PulseIntent.Show,
            pageName = objectName,
            elementInfo = suggestionAd(objectId, objectType, objectElementType, objectRank),
        ).withTarget(targetId = targetObjId, targetType = targetObjType ?: "ClassifiedAd", targetName = targetObjName)

        /** A recommended ad of a suggestion tapped, as [trackViewSuggestionAd] names it. */
        fun trackClickOnSuggestionAd(
            objectName: String,
            objectId: String,
            objectType: String?,
            objectElementType: String?,
            objectRank: String,
            targetObjName: String?,
            targetObjType: String?,
            targetObjId: String,
        ) = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            pageName = objectName,
            elementInfo = suggestionAd(objectId, objectType, objectElementType, objectRank),
        ).withTarget(targetId = targetObjId, targetType = targetObjType ?: "ClassifiedAd", targetName = targetObjName)

        private fun suggestionAd(id: String, type: String?, elementType: String?, rank: String) = PulseEvent.EventObject(
            name = id,
            type = type ?: "ClassifiedAd",
            element_type = elementType,
            categories = mapOf("rank" to rank),
        )
    }
}
