package no.fenrivex.android.track.domain

/** Tracking of the object (ad) pages: the kinds of listing an ad page reports. */
class ObjectPageTracking {

    /** Whether an ad is listed by a professional (with an extended profile) or a private person. */
    enum class ListingTypes(val type: String) {
        PROFESSIONAL("professional"),
        PRIVATE("private"),
    }
}
