package no.fenrivex.fcm.data.rxutil

import com.google.android.gms.tasks.Task
import io.reactivex.Completable

/** Completes when the task succeeds, and fails with its exception otherwise. */
fun <T> Task<T>.toCompletable(): Completable = Completable.create { emitter ->
    addOnCompleteListener { task ->
        val error = task.exception
        when {
            task.isSuccessful -> emitter.onComplete()
            error != null -> emitter.onError(error)
            else -> emitter.onError(IllegalStateException("Task cancelled"))
        }
    }
}
