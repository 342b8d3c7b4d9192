/*
 * Validates an address text field by its trimmed length, reusing the base field state's text and
 * error message.
 */
package com.oblera.nmp.kyc

import androidx.annotation.StringRes

class AddressState(
    initialValue: String? = "",
    @StringRes invalidValueErrorMessage: Int = R.string.invalid_address_error,
) : TextFieldState(initialValue, invalidValueErrorMessage) {

    override fun isValid(): Boolean {
        val valueLength = text.toString().trim().length
        // The range excludes its upper bound, so 1 to 40 trimmed characters pass, while blank
        // input (0) and 41 characters fail.
        return valueLength in MINIMUM_ADDRESS_LENGTH until MAXIMUM_ADDRESS_LENGTH
    }

    private companion object {
        const val MINIMUM_ADDRESS_LENGTH = 1
        const val MAXIMUM_ADDRESS_LENGTH = 41
    }
}
