package no.fenrivex.android.networking

import java.io.IOException
import retrofit2.HttpException

/** What kind of failure a throwable from a request is, and its HTTP code (-1 when it has none). */
class NetworkError(throwable: Throwable?) {
    enum class Type { CONNECTION, HTTP, UNKNOWN }

    val code: Int = (throwable as? HttpException)?.code() ?: -1

    val type: Type = when (throwable) {
        is HttpException -> Type.HTTP
        is IOException -> Type.CONNECTION
        else -> Type.UNKNOWN
    }

    companion object {
        @JvmStatic
        fun isConnectionError(throwable: Throwable?): Boolean = NetworkError(throwable).type == Type.CONNECTION
    }
}
