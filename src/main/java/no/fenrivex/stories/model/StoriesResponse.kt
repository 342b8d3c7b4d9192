package no.fenrivex.stories.model

/** The stories service's answer for all stories. */
data class StoriesResponse(val stories: List<RemoteStory>)

/** The stories service's answer for one saved search's story: its new ads, newest first. */
data class StoryResponse(val notifications: List<RemoteStoryNotification>)
