package no.fenrivex.stories

import android.annotation.SuppressLint
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.android.log.NmpLogWrapper
import io.reactivex.Single
import java.io.IOException
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.StoriesGenericError
import no.fenrivex.stories.model.StoriesHttpError
import no.fenrivex.stories.model.StoriesIoError
import no.fenrivex.stories.model.StoriesResponse
import no.fenrivex.stories.model.StoriesResult
import no.fenrivex.stories.model.StoriesSuccess
import no.fenrivex.stories.model.StoryResponse
import retrofit2.HttpException

class StoriesRepositoryImpl(private val storiesApi: StoriesService, private val nmpLogWrapper: NmpLogWrapper) : StoriesRepository {
    override fun getAllStories(): Single<StoriesResponse> = storiesApi.getAllStories()
    /**
     * Every failure is logged, then mapped: IOException to an IO error, HttpException to its
     * status code as text, anything else to its message, or its class name when the message is
     * null.
     */
    override suspend fun getAllSavedSearchesSuspend(): StoriesResult =
        when (val result = storiesApi.getAllStoriesSuspend()) {
            is Either.Left -> {
                nmpLogWrapper.e(this, result.value)
                when (val error = result.value) {
                    is IOException -> StoriesIoError(error)
                    is HttpException -> StoriesHttpError(error.code().toString())
                    else -> StoriesGenericError(
                        error.message ?: error.javaClass.simpleName
                    )
                }
            }

            is Either.Right -> StoriesSuccess(result.value.stories)
        }

    /**
     * Same request as above, but the raw Throwable is passed on unmapped.
     */
    override suspend fun getAllSavedSearchesSuspendEither(): Either<Throwable, List<RemoteStory>> =
        when (val result = storiesApi.getAllStoriesSuspend()) {
            is Either.Left -> {
                nmpLogWrapper.e(this, result.value)
                Either.Left(result.value)
            }

            is Either.Right -> Either.Right(result.value.stories)
        }

    override fun getStory(savedSearchId: Long): Single<StoryResponse> =
        storiesApi.getStory(savedSearchId)

    /**
     * The subscription is never kept or disposed, so the request runs to completion on its own;
     * success is ignored and failures are only logged.
     */
    @SuppressLint("CheckResult")
    override fun markStoryAsUnread(notificationId: Long) {
        storiesApi.markStoryAdUnread(notificationId)
            .subscribe({}, { error ->
                NmpLog.e(
                    this,
                    "Error while marking story as unread $error"
                )
            })
    }
}
