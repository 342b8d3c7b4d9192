/*
 * Exposes an RxJava Maybe as Compose state holding either its value or its error, starting from
 * the given initial value wrapped as a success.
 */
package no.fenrivex.ui.components.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable

@Composable
fun <T> Maybe<T>.subscribeAsStateErrorSafe(
    initialValue: T
): State<Either<Throwable, T>> {
    val state: MutableState<Either<Throwable, T>> = remember {
        mutableStateOf(initialValue.right())
    }
    // Subscribes again when the Maybe instance changes and disposes the subscription when it
    // leaves composition; a Maybe that completes empty leaves the state unchanged.
    DisposableEffect(this) {
        val disposable: Disposable = this@subscribeAsStateErrorSafe.subscribe(
            { state.value = it.right() },
            { state.value = it.left() }
        )
        onDispose { disposable.dispose() }
    }
    return state
}
