package no.fenrivex.stories.model

/** A saved search with its latest notification, as the stories API returns it. */
data class RemoteStory(
    val savedSearch: RemoteSavedSearch,
    val notification: RemoteStoriesNotification,
)

data class RemoteSavedSearch(
    val id: Long,
    val name: String,
)

data class RemoteStoriesNotification(
    val id: Long,
    val image: String?,
    val read: Boolean,
    val timestamp: Long,
)
