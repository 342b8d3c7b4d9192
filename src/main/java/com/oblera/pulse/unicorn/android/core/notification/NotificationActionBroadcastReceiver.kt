/*
 * Handles broadcasts sent by the notification buttons. NotificationUpdaterService's clear-events
 * button fires CLEAR_EVENTS_ACTION, which empties the event storage held by PulseUnicorn.
 */
package com.oblera.pulse.unicorn.android.core.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oblera.pulse.unicorn.android.PulseUnicorn

class NotificationActionBroadcastReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // A null intent and any other action are ignored; only CLEAR_EVENTS_ACTION does
            // anything.
            when (it.action) {
                CLEAR_EVENTS_ACTION -> {
                    clearEvents()
                }
            }
        }
    }

    // region Actions logic

    /**
     * CLEAR_EVENTS_ACTION action logic
     */
    private fun clearEvents() {
        PulseUnicorn.pulseUnicornStorage.clearEvents()
    }

    // endregion

    companion object {
        // region Actions
        const val CLEAR_EVENTS_ACTION = "clearEvents"
        // endregion
    }
}
