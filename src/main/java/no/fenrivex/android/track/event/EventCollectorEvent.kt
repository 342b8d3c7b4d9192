package no.fenrivex.android.track.event

/**
 * An event for the event collector: its type and category, and the parameters that the collector's
 * URL carries. Subclasses add their own parameters to these.
 */
open class EventCollectorEvent(val type: String, val category: String) {

    /** Who sends the event: the logged-in user's id, when there is one. */
    data class UserInfo(val userId: String?)

    open fun eventParameters(userInfo: UserInfo, isTablet: Boolean): Map<String, String> =
        buildMap {
            put("type", type)
            put("category", category)
            put("device", if (isTablet) "tablet" else "mobile")
            userInfo.userId?.let { put("userId", it) }
        }
}
