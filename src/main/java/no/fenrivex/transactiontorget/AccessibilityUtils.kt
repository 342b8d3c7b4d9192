/*
 * Sends a spoken announcement to the screen reader as a TYPE_ANNOUNCEMENT accessibility event
 * carrying the message, but only when the accessibility manager reports it is enabled. The plural
 * helper builds a count-based string and passes it to the same announcement path.
 */
package no.fenrivex.transactiontorget

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/**
 * Announce a message to the screen reader, if accessibility is enabled.
 */
fun announceForAccessibility(context: Context, message: String) {
    val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    if (accessibilityManager.isEnabled) {
        val event = AccessibilityEvent.obtain().apply {
            eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            // Inside apply the implicit receiver is the event, so this is the AccessibilityEvent
            // class name.
            className = javaClass.name
            packageName = context.packageName
            text.add(message)
        }
        accessibilityManager.sendAccessibilityEvent(event)
    }
}

/**
 * Announce that a suggestion is available for accessibility.
 */
fun announceSuggestionForAccessibility(context: Context, count: Int) {
    // The count is passed twice: first to pick the plural form, then as the format argument. A
    // count of 1 selects the singular form and inserts 1.
    val announceText: String = context.resources.getQuantityString(
        R.plurals.suggestions_available,
        count,
        count
    )
    announceForAccessibility(context, announceText)
}
