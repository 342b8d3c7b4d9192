package no.fenrivex.android.notifications.data.model.view

import no.fenrivex.status.RibbonStyle

/** What a row of the notification centre shows. */
enum class NotificationType { LOCAL_GROUP, SEARCH, SAVED_SEARCH, TIP, UNKNOWN }

/** How the notification centre lays out its rows: grouped under each saved search, or one row per saved search. */
enum class Sort { SEARCH, LIST }

/** One row of the notification centre. */
sealed class Notification {
    abstract val type: NotificationType

    /** The ad a new-ad notification is about. */
    data class Ad(
        val id: Long,
        val location: String?,
        val company: String?,
        val price: Int?,
        val ribbon: Ribbon = Ribbon.Hidden,
    ) {
        sealed interface Ribbon {
            data object Hidden : Ribbon

            data class Visible(val label: String, val style: RibbonStyle) : Ribbon
        }
    }
}

/** The header of one saved search's new ads. */
data class Group(
    val title: String?,
    val groupTimestamp: Long,
    override val type: NotificationType,
    val searchId: Long,
    val totalCount: Int,
    val unreadCount: Int,
    val headerTitle: String?,
) : Notification()

/** A new ad for a saved search. */
data class SearchNotification(
    val id: Long,
    val savedSearchId: Long,
    val ad: Ad,
    val image: String?,
    val content: String,
    val read: Boolean,
    val timestamp: String,
    val linkToViewAll: Boolean = false,
) : Notification() {
    override val type = NotificationType.SEARCH
}

/** One saved search with its newest notification, as the list layout shows it. */
data class SavedSearchNotification(
    val searchId: Long,
    val title: String?,
    val firstItemId: Long,
    val unreadCount: Int,
    val totalCount: Int,
    val timestamp: String,
) : Notification() {
    override val type = NotificationType.SAVED_SEARCH
}

/** A tip with a link. */
data class TipNotification(val id: Long, val title: String, val url: String) : Notification() {
    override val type = NotificationType.TIP
}
