/*
 * Holds a field's text and error flag as Compose state and picks an error message by whether the
 * text is blank. Subclasses override isValid(); isError changes only when refreshFieldState() is
 * called.
 */
package com.oblera.nmp.kyc

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

open class TextFieldState(
    initialValue: String? = "",
    @StringRes private val invalidValueErrorMessage: Int = -1,
    @StringRes private val emptyValueErrorMessage: Int = R.string.empty_field_error,
) {

    private val isValid: Boolean = true

    var text by mutableStateOf(initialValue.orEmpty())

    var isError by mutableStateOf(false)

    /**
     * The base version always reports valid, so only blank text sets an error.
     */
    internal open fun isValid(): Boolean = isValid

    fun isEmpty(): Boolean = text.isBlank()

    fun refreshFieldState() {
        isError = isEmpty() || !isValid()
    }

    @get:StringRes
    val errorMessage
        get() = if (isEmpty()) {
            emptyValueErrorMessage
        } else {
            invalidValueErrorMessage
        }
}
