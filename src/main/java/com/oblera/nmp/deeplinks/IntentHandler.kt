package com.oblera.nmp.deeplinks

import android.content.Intent
import no.fenrivex.android.navigation.NavigationHistory

/**
 * Turns an incoming intent (a deep link, a share) into the screens to show. Every binding of this
 * type in the Koin root scope is offered each intent by [ArgumentParser], in order, until one
 * takes it.
 */
interface IntentHandler {
    /** The screens the intent leads to, or null when the intent is not this handler's. */
    fun createHistory(intent: Intent): NavigationHistory?

    /** Shows the history the intent leads to; false leaves the intent to the next handler. */
    fun handleIntent(intent: Intent, parser: ArgumentParser): Boolean {
        val history = createHistory(intent) ?: return false
        parser.navigate(history)
        return true
    }
}
