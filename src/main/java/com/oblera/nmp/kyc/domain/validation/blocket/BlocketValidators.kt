package com.oblera.nmp.kyc.domain.validation.blocket

import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.validation.AccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.ClearingNumberValidator
import com.oblera.nmp.kyc.domain.validation.validateDigits

/** A Swedish bank account number after its clearing number: seven to ten digits. */
class BlocketAccountNumberValidator : AccountNumberValidator {
    override fun validate(value: String?): FieldError? = validateDigits(value, 7, 10)
}

/** A Swedish clearing number: four or five digits. */
class BlocketClearingNumberValidator : ClearingNumberValidator {
    override fun validate(value: String?): FieldError? = validateDigits(value, 4, 5)
}
