/*
 * Validates a postal code field as digits only, with an exact length of five by default.
 */
package com.oblera.nmp.kyc

import androidx.annotation.StringRes
import no.fenrivex.androidutils.ui.digitsOrEmpty

class PostalCodeState(
    initialValue: String? = "",
    private val validPostalCodeLength: Int = 5,
    @StringRes invalidValueErrorMessage: Int = R.string.invalid_postal_code_error,
) : TextFieldState(initialValue, invalidValueErrorMessage) {

    /**
     * The text passes only if digitsOrEmpty() leaves it unchanged and its length equals
     * validPostalCodeLength.
     */
    override fun isValid(): Boolean =
        text.digitsOrEmpty() == text &&
            text.length == validPostalCodeLength
}
