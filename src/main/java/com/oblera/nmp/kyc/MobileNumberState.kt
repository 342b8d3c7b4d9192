/*
 * Validates a phone number field by stripping whitespace and asking a PhoneNumberValidator from
 * Koin.
 */
package com.oblera.nmp.kyc

import androidx.annotation.StringRes
import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import org.koin.mp.KoinPlatformTools

class MobileNumberState(
    initialValue: String? = "",
    @StringRes invalidValueErrorMessage: Int = R.string.invalid_phone_error,
) : TextFieldState(initialValue, invalidValueErrorMessage) {

    override fun isValid(): Boolean = text.isValidNumber()

    fun String.isValidNumber(): Boolean {
        // Whitespace is dropped first, so "12 34 56" is checked as "123456".
        val stringBuilder = StringBuilder()
        forEach { c ->
            if (!c.isWhitespace()) stringBuilder.append(c)
        }
        val number = stringBuilder.toString()
        // The validator is fetched from the global Koin context on every check, so Koin must
        // already be started.
        return KoinPlatformTools.defaultContext().get().get<PhoneNumberValidator>().isValidNumber(number)
    }
}
