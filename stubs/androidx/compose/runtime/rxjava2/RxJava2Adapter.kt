/*
 * Stand-in for androidx.compose.runtime:runtime-rxjava2, which the registry does not serve: the one
 * member the app calls, Observable.subscribeAsState, handed on to kotlinx-coroutines-rx2 (asFlow)
 * and Compose's collectAsState, so the state takes each value the observable emits.
 */
package androidx.compose.runtime.rxjava2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

@Composable
@Suppress("UNCHECKED_CAST")
fun <R, T : R> Observable<T>.subscribeAsState(initial: R): State<R> =
    remember(this) { (this as Observable<Any>).asFlow() as Flow<R> }.collectAsState(initial)
