/*
 * Polling helpers for Robolectric tests: idle moves the main looper 100 ms on and briefly sleeps,
 * withText searches a view tree depth first for a shown exact text, and awaitView repeats both for
 * up to 120 seconds before failing.
 */
package com.oblera.nmp.foundation.adinput

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

// Waiting for a shown text in an activity's views, shared by this package's page tests.

internal fun idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}

internal fun View.withText(text: String): TextView? = when {
    this is TextView && this.text.toString() == text && isShown -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

internal fun Activity.awaitView(text: String): TextView {
    val end = System.currentTimeMillis() + 120_000
    while (true) {
        window.decorView.withText(text)?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out waiting for $text" }
        idle()
    }
}

