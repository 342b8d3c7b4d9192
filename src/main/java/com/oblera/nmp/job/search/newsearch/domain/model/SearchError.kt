package com.oblera.nmp.job.search.newsearch.domain.model

import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/** Why a job search page could not be shown; [from] sorts a thrown exception into one of them. */
sealed class SearchError(override val message: String?, override val cause: Throwable? = null) : Exception(message, cause) {
    class NetworkError(cause: Throwable) : SearchError(cause.message, cause)

    class TimeoutError(cause: Throwable) : SearchError(cause.message, cause)

    class ServerError(val statusCode: Int, cause: Throwable) : SearchError(cause.message, cause)

    /** The search found nothing (or no further page): shown as an empty result, not as a failure. */
    class NoResultsError(val searchKey: String) : SearchError("No results for $searchKey")

    class UnknownError(cause: Throwable) : SearchError(cause.message, cause)

    companion object {
        fun from(throwable: Throwable): SearchError = when (throwable) {
            is SearchError -> throwable
            is SocketTimeoutException -> TimeoutError(throwable)
            is HttpException -> ServerError(throwable.code(), throwable)
            is IOException -> NetworkError(throwable)
            else -> UnknownError(throwable)
        }
    }
}
