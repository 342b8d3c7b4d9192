package no.fenrivex.androidutils.ui

import android.os.SystemClock

/** Passes a click on to [onClick], dropping clicks that come within [intervalMillis] of the last one. */
class ComposeSingleClickListenerWithValue<T>(
    private val onClick: (T) -> Unit,
    private val intervalMillis: Long = 500L,
) {
    private var lastClick = 0L

    fun onClick(value: T) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < intervalMillis) return
        lastClick = now
        onClick.invoke(value)
    }
}
