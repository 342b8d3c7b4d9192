package no.fenrivex.android.track

/** The tracking context a link or a recommendation carries (its keys and values), handed on with a click. */
data class TrackingContext(val values: Map<String, Any>)
