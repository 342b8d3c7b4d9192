/*
 * Wraps a callback-based DataSourceRead as an RxJava Single for one fixed key. Each registered
 * LoadCallbacks is told of every outcome before the Single is.
 */
package no.fenrivex.trust.core.repository

import io.reactivex.Single
import no.fenrivex.trust.core.config.LoadCallbacks
import no.fenrivex.trust.core.repository.datasource.DataSourceRead
import no.fenrivex.trust.service.http.CanceledException

/** Loads the value for one key from a source; each load also reaches the callbacks added. */
open class DataLoader<K, M>(private val key: K, private val source: DataSourceRead<K, M>) {

    private val callbacks = mutableListOf<LoadCallbacks<M>>()

    fun addCallbacks(callbacks: LoadCallbacks<M>) {
        this.callbacks += callbacks
    }

    /**
     * Each subscription runs a new source.get, and every callback added so far hears each load.
     * Callbacks learn only whether a failure was a CanceledException. tryOnError keeps an error
     * that arrives after disposal from being raised globally.
     */
    fun rxLoad(): Single<M> = Single.create { emitter ->
        source.get(
            key,
            failure = { e ->
                callbacks.forEach { it.failure(e is CanceledException) }
                emitter.tryOnError(e)
            },
            success = { data ->
                callbacks.forEach { it.success(data) }
                emitter.onSuccess(data!!)
            },
        )
    }
}
