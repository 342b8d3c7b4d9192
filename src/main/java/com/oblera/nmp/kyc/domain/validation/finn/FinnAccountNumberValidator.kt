/*
 * Checks a Norwegian account number through the shared digit rule.
 */
package com.oblera.nmp.kyc.domain.validation.finn

import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.validation.AccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.validateDigits

/** A Norwegian bank account number: eleven digits. */
class FinnAccountNumberValidator : AccountNumberValidator {
    /**
     * Equal bounds make any other length WrongLength(11), so ten digits fail; blank input is
     * Required and letters are InvalidChars.
     */
    override fun validate(value: String?): FieldError? = validateDigits(value, 11, 11)
}
