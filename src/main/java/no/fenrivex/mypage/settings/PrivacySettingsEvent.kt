package no.fenrivex.mypage.settings

import android.content.Context

/**
 * Implementers that don't override handleEvent ignore every event.
 */
interface PrivacySettingsEvent {
    // Does nothing by default; implementers override to react to events.
    fun handleEvent(context: Context, event: PrivacySettingsEvents) {
    }
}
