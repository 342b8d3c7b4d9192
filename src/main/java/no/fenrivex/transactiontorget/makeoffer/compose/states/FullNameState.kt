/*
 * Name field state that checks the text against a length range and a regex built from
 * allowedCharacters, mapping each failed check to its own message. Both validation and message
 * lookup catch exceptions, falling back to invalid or to the minimum-length message.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import no.fenrivex.transactiontorget.common.TextFieldState

class FullNameState(
    val initialValue: String = "",
    val minLength: Int = 0,
    val minValueErrorMessage: String = "",
    val maxLength: Int = Int.MAX_VALUE,
    val maxValueErrorMessage: String = "",
    val allowedCharacters: String = "",
    val regexErrorMessage: String = ""
) : TextFieldState() {

    override fun isValid(): Boolean {
        return try {
            minLength <= text.length &&
                text.length <= maxLength &&
                isValidField()
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Checks run in order: too short comes first, then empty or regex failure. Anything else,
     * including text longer than maxLength, returns maxValueErrorMessage, so the result is only
     * meaningful when isValid is false.
     */
    fun getErrorMessage(): String {
        return try {
            when {
                text.length < minLength ->{
                    minValueErrorMessage
                }
                !isValidField() -> {
                    regexErrorMessage
                }
                else -> {
                    maxValueErrorMessage
                }
            }
        } catch (ex: Exception) {
            minValueErrorMessage
        }
    }

    /**
     * Empty text is never valid here, even when minLength is 0, and a malformed pattern that makes
     * toRegex throw yields false.
     */
    private fun isValidField(): Boolean =
        try {
            text.isNotEmpty() && allowedCharacters.toRegex().matches(text)
        } catch (ex: Exception) {
            false
        }

    init {
        text = initialValue
    }
}
