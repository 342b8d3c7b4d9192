/*
 * Lists the states of the New ad tab: only Success carries the loaded drafts and market groups,
 * and only Message carries the server's message.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.state

import no.fenrivex.android.clientmessage.model.ClientMessage

/** What the New ad tab shows. */
sealed interface State {
    data object Loading : State
    data object LoggedOut : State
    data class Message(val clientMessage: ClientMessage) : State
    data class Success(val data: NewAdData) : State
    data class Error(val throwable: Throwable) : State
}
