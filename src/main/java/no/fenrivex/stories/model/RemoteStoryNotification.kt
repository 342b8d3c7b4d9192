package no.fenrivex.stories.model

/** One of a story's notifications (a new ad of its saved search), as the story screen's state holds them. */
class RemoteStoryNotification
