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
import kotlinx.coroutines.rx2.asFlow

@Composable
fun <T : Any> Observable<T>.subscribeAsState(initial: T): State<T> =
    remember(this) { asFlow() }.collectAsState(initial)
