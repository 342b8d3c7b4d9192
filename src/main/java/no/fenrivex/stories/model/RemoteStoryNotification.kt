package no.fenrivex.stories.model

/** One of a story's notifications (a new ad of its saved search), as the story screen's state holds them. */
data class RemoteStoryNotification(
    val id: Long,
    val adId: Long,
    val title: String?,
    val price: Int?,
    val location: String?,
    val image: String?,
    val read: Boolean,
)
