package com.oblera.nmp.kyc.domain.validation.dba

import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.validation.AccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.BankCodeValidator
import com.oblera.nmp.kyc.domain.validation.validateDigits

/** A Danish account number after its registration number: up to ten digits. */
class DbaAccountNumberValidator : AccountNumberValidator {
    override fun validate(value: String?): FieldError? = validateDigits(value, 1, 10)
}

/** A Danish bank registration number: four digits. */
class DbaBankCodeValidator : BankCodeValidator {
    override fun validate(value: String?): FieldError? = validateDigits(value, 4, 4)
}
