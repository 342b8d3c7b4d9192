/*
 * Turns a toast event into display text, resolving resource ids through the View.
 */
package no.fenrivex.android.candidateprofile

import android.view.View

context(View)
val ToastEvent.message: String
    get() = when (this) {
        is TextToastEvent -> message
        is StringResourceToastEvent -> resources.getString(message)
    }
