/*
 * A text field state that counts as valid only when its whole text matches the standard email
 * address pattern.
 */
package com.oblera.nmp.kyc

import androidx.annotation.StringRes
import androidx.core.util.PatternsCompat

class EmailAddressState(
    initialValue: String? = "",
    @StringRes invalidValueErrorMessage: Int = R.string.invalid_email_error
) : TextFieldState(initialValue, invalidValueErrorMessage) {
    override fun isValid(): Boolean = PatternsCompat.EMAIL_ADDRESS.matcher(text).matches()
}
