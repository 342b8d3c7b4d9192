package no.fenrivex.android.candidateprofile

import androidx.annotation.StringRes

/** A message for a toast, given as text or as a string resource; a View reads it through ToastEvent.message. */
sealed interface ToastEvent

data class TextToastEvent(val message: String) : ToastEvent

data class StringResourceToastEvent(@StringRes val message: Int) : ToastEvent
