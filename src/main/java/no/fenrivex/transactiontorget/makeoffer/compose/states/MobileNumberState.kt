/*
 * Mobile number field state whose text must parse as a Long that isValidNumber accepts, with one
 * fixed error message.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import no.fenrivex.transactiontorget.common.TextFieldState
import no.fenrivex.transactiontorget.isValidNumber

class MobileNumberState(
    val initialValue: String = "",
    val invalidNumberErrorMessage: String = ""
) : TextFieldState() {

    override fun isValid(): Boolean {
        // Text with spaces or a plus sign, such as "12 34", parses to null, and that null is
        // handed to isValidNumber.
        return text.toLongOrNull().isValidNumber()
    }

    fun getErrorMessage(): String {
        return invalidNumberErrorMessage
    }

    init {
        text = initialValue
    }
}
