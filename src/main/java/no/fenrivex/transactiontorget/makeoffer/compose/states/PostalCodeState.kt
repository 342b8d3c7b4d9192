/*
 * Postal code field state that is valid only by length, and whose error message is Compose state,
 * so readers recompose when it changes.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import no.fenrivex.transactiontorget.common.TextFieldState

@Stable
class PostalCodeState (
    val validPostalCodeLength: Int
) : TextFieldState() {

    var errorMessage: String by mutableStateOf("")

    override fun isValid(): Boolean {
        return try {
            // Only the length is checked, after trimming: with a length of 4, both " 0150 " and
            // "01a5" pass.
            text.trim().length == validPostalCodeLength
        } catch (ex: Exception) {
            false
        }
    }
}
