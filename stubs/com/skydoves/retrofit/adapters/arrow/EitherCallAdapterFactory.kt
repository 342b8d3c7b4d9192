/*
 * Stand-in for the Retrofit call adapter for Arrow's Either (retrofit-adapters-arrow), which no
 * registry serves. It lets a service method return Either<Throwable, T> (as a suspend function or
 * as Call<Either<Throwable, T>>): a failed request, an HTTP error or a body that can't be read gives
 * Left with the Throwable, a success Right with the body (Unit for a call that answers nothing).
 */
package com.skydoves.retrofit.adapters.arrow

import arrow.core.Either
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

class EitherCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val eitherType = getParameterUpperBound(0, returnType)
        if (getRawType(eitherType) != Either::class.java || eitherType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(1, eitherType)
        return object : CallAdapter<Any, Call<Either<Throwable, Any>>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Call<Either<Throwable, Any>> = EitherCall(call, bodyType)
        }
    }

    private class EitherCall(private val delegate: Call<Any>, private val bodyType: Type) : Call<Either<Throwable, Any>> {

        override fun enqueue(callback: Callback<Either<Throwable, Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    callback.onResponse(this@EitherCall, Response.success(toEither(response)))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    callback.onResponse(this@EitherCall, Response.success(Either.Left(t)))
                }
            })
        }

        override fun execute(): Response<Either<Throwable, Any>> = try {
            Response.success(toEither(delegate.execute()))
        } catch (e: IOException) {
            Response.success(Either.Left(e))
        }

        private fun toEither(response: Response<Any>): Either<Throwable, Any> {
            val body = response.body()
            return when {
                !response.isSuccessful -> Either.Left(HttpException(response))
                // a call that answers nothing (Unit), such as a 204, succeeds with Unit
                body == null && bodyType == Unit::class.java -> Either.Right(Unit)
                body == null -> Either.Left(IllegalStateException("Empty body for ${delegate.request().url}"))
                else -> Either.Right(body)
            }
        }

        override fun clone(): Call<Either<Throwable, Any>> = EitherCall(delegate.clone(), bodyType)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }

    companion object {
        @JvmStatic
        fun create(): EitherCallAdapterFactory = EitherCallAdapterFactory()
    }
}
