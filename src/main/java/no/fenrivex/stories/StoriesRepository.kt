/*
 * Stories data access in several call styles: Rx Singles for all stories and for one saved
 * search's new ads, a suspend call with a sealed result, a suspend Either, and an unread mark that
 * returns nothing.
 */
package no.fenrivex.stories

import arrow.core.Either
import io.reactivex.Single
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.StoriesResponse
import no.fenrivex.stories.model.StoriesResult
import no.fenrivex.stories.model.StoryResponse

/** The user's stories: each saved search with its latest notification. */
interface StoriesRepository {
    fun getAllStories(): Single<StoriesResponse>

    suspend fun getAllSavedSearchesSuspend(): StoriesResult

    suspend fun getAllSavedSearchesSuspendEither(): Either<Throwable, List<RemoteStory>>

    fun getStory(savedSearchId: Long): Single<StoryResponse>

    fun markStoryAsUnread(notificationId: Long)
}
