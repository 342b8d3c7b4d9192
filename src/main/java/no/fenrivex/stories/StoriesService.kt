/*
 * Retrofit interface to the gateway. Each call carries the same service header. The list of
 * stories comes either as an Rx Single or as a suspend Either, while one saved search's
 * notifications and the unread mark are Rx only.
 */
package no.fenrivex.stories

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.stories.model.StoriesResponse
import no.fenrivex.stories.model.StoryResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

/** The gateway's stories service (STORIES): the signed-in user's saved searches with their latest notification. */
interface StoriesService {
    @Headers("FINN-GW-Service: STORIES")
    @GET("stories")
    fun getAllStories(): Single<StoriesResponse>

    /**
     * Same request as getAllStories; the Either return type needs a matching call adapter on the
     * Retrofit instance.
     */
    @Headers("FINN-GW-Service: STORIES")
    @GET("stories")
    suspend fun getAllStoriesSuspend(): Either<Throwable, StoriesResponse>

    @Headers("FINN-GW-Service: STORIES")
    @GET("stories/{savedSearchId}")
    fun getStory(@Path("savedSearchId") savedSearchId: Long): Single<StoryResponse>

    /**
     * The path takes a notification's id, not the saved search's.
     */
    @Headers("FINN-GW-Service: STORIES")
    @PUT("stories/notifications/{notificationId}/unread")
    fun markStoryAdUnread(@Path("notificationId") notificationId: Long): Completable
}
