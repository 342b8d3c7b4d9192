package no.fenrivex.transactiontorget.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The text of an input field in Compose state, with the check that subclasses give. */
open class TextFieldState {
    var text: String by mutableStateOf("")

    var isError: Boolean by mutableStateOf(false)

    open fun isValid(): Boolean = true
}
