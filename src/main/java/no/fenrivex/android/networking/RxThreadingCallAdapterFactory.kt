/*
 * Wraps the next factory's adapter for Rx return types so that their results arrive on the Android
 * main thread. It leaves other types to later factories. Retrofit asks factories in order, and
 * nextCallAdapter only searches past this one, so this factory must be added before the Rx adapter
 * it delegates to.
 */
package no.fenrivex.android.networking

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/** Hands the results of Rx service calls back on the main thread. */
class RxThreadingCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val raw = getRawType(returnType)
        // Returning null hands a non-Rx type, such as Call, on to the next factory.
        if (raw != Observable::class.java && raw != Single::class.java && raw != Maybe::class.java &&
            raw != Completable::class.java && raw != Flowable::class.java
        ) return null
        // The delegate's types are not known here, so it is treated as Any to Any.
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = delegate.responseType()

            // observeOn moves only where results are delivered; where the request subscribes and
            // runs stays as the delegate sets it.
            override fun adapt(call: Call<Any>): Any = when (val adapted = delegate.adapt(call)) {
                is Observable<*> -> adapted.observeOn(AndroidSchedulers.mainThread())
                is Single<*> -> adapted.observeOn(AndroidSchedulers.mainThread())
                is Maybe<*> -> adapted.observeOn(AndroidSchedulers.mainThread())
                is Completable -> adapted.observeOn(AndroidSchedulers.mainThread())
                is Flowable<*> -> adapted.observeOn(AndroidSchedulers.mainThread())
                else -> adapted
            }
        }
    }
}
