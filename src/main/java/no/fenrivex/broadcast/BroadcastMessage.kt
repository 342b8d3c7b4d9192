package no.fenrivex.broadcast

/**
 * Where a broadcast banner is shown. [attrValue] is the value of the BroadcastContainer's
 * broadcastScope attribute; 0 (no attribute) is the app-wide default.
 */
enum class BroadcastScope(val attrValue: Int) {
    DEFAULT_CANDIDATE_WIDE_SCOPE(0),
    ALL_PAGES(1),
    FRONTPAGE(2),
    MY_PAGE(3),
    MY_MESSAGES(4),
    AD_INPUT(5),
    TJT_OVERVIEW(6),
    TJT_MAKE_OFFER(7),
    TJT_OPT_IN(8),
    TJT_ACCEPT_OFFER(9),
    ;

    companion object {
        fun fromAttrValue(value: Int): BroadcastScope =
            entries.firstOrNull { it.attrValue == value } ?: DEFAULT_CANDIDATE_WIDE_SCOPE
    }
}

/** One announcement: its id, its text (may hold HTML links) and the scopes it is meant for. */
data class BroadcastMessage(
    val messageId: String?,
    val message: String?,
    val scopes: List<BroadcastScope>,
) {
    /** Whether the message shows in a container of [scope]: its own scopes, or an app-wide one. */
    fun appliesTo(scope: BroadcastScope): Boolean =
        scope in scopes ||
            BroadcastScope.ALL_PAGES in scopes ||
            BroadcastScope.DEFAULT_CANDIDATE_WIDE_SCOPE in scopes
}
