/*
 * Turns shared flows of nullable UI events into RxJava subscriptions tied to a View: nulls are
 * dropped, each toast event is shown as a long toast, and each destination is passed to the view
 * context's navigator.
 */
package no.fenrivex.android.candidateprofile

import android.view.View
import android.widget.Toast
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.util.crashes.AssertUtils

context(View)
fun SharedFlow<ToastEvent?>.consumeToastEvents(disposables: CompositeDisposable) {
    // The subscription lasts until the caller disposes or clears this CompositeDisposable; errors
    // go to AssertUtils rather than being rethrown.
    disposables.add(
        filterNotNull()
            .asObservable()
            .subscribe(
                { event -> Toast.makeText(this@View.context, event.message, Toast.LENGTH_LONG).show() },
                { throwable ->
                    AssertUtils.sendException(throwable)
                }
            )
    )
}

context(View)
fun SharedFlow<NavigationDestination?>.consumeNavigationEvents(disposables: CompositeDisposable) {
    // Lifetime and error handling match the toast subscription above.
    disposables.add(
        filterNotNull()
            .asObservable().subscribe(
                { event -> this@View.context.navigator.set(this@View.context, event) },
                { throwable -> AssertUtils.sendException(throwable) }
            )
    )
}
