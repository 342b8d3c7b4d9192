/*
 * Coroutine exception handler that reports each uncaught exception from the coroutines it is
 * installed in to AssertUtils.
 */
package no.fenrivex.android.notifications.push

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import no.fenrivex.android.util.crashes.AssertUtils

/**
 * The key can only be CoroutineExceptionHandler.Key, which is how coroutines look this element up.
 */
class NotificationDismissReceiverExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AssertUtils.sendException(exception)
    }
}
