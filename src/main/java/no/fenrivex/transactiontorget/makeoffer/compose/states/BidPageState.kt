package no.fenrivex.transactiontorget.makeoffer.compose.states

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The bid field: the amount the buyer types, checked against the lowest offer the seller takes
 * (suggestedMin) and the asking price (offerAmount, the highest an offer may be).
 */
@Stable
class BidState(
    text: String = "",
    val offerAmount: Int = Int.MAX_VALUE,
    val offerFormatted: String = "",
    val suggestedMin: Int = 1,
    val suggestedMinString: String = "",
    val errorMessageText: String = "",
) {
    var text: String by mutableStateOf(text)
    var isError: Boolean by mutableStateOf(false)
    private var hadFocus = false

    /** The amount typed, digits only; null while the field holds no number. */
    val amount: Int? get() = text.filter { it.isDigit() }.toIntOrNull()

    val isValid: Boolean
        get() = amount?.let { it in suggestedMin..offerAmount } ?: false

    val errorMessage: String get() = errorMessageText

    /** Leaving the field shows its error; entering it again keeps what it showed. */
    fun onFocusChange(focused: Boolean) {
        if (focused) hadFocus = true
        if (!focused && hadFocus) isError = !isValid
    }
}

/** The bid step: the amount and the message to the seller. */
@Stable
data class BidPageState(
    val bidState: BidState = BidState(),
    val messageState: MessageState = MessageState(),
) {
    val isValid: Boolean get() = bidState.isValid && messageState.isValid
}
