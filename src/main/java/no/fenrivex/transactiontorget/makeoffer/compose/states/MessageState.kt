package no.fenrivex.transactiontorget.makeoffer.compose.states

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** A free-text message field: valid while its text is no longer than maxLength. */
class MessageState(
    initialValue: String = "",
    val maxLength: Int = Int.MAX_VALUE,
    val errorMessage: String = "",
) {
    var text: String by mutableStateOf(initialValue)

    val isValid: Boolean
        get() = text.length <= maxLength
}
