package no.fenrivex.stories.model

import java.io.IOException

/** All stories, or why they could not be had. */
sealed class StoriesResult

data class StoriesSuccess(val stories: List<RemoteStory>) : StoriesResult()

data class StoriesIoError(val exception: IOException) : StoriesResult()

data class StoriesHttpError(val errorCode: String) : StoriesResult()

data class StoriesGenericError(val error: String) : StoriesResult()
