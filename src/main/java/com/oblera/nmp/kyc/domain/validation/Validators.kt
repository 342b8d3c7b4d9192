package com.oblera.nmp.kyc.domain.validation

import com.oblera.nmp.kyc.domain.model.FieldError

/** Checks one bank-account field of a market; null means the value passes. */
interface AccountNumberValidator {
    fun validate(value: String?): FieldError?
}

interface BankCodeValidator {
    fun validate(value: String?): FieldError?
}

interface ClearingNumberValidator {
    fun validate(value: String?): FieldError?
}

interface IbanValidator {
    fun validate(value: String?): FieldError?
}

/** For markets whose input has no such field: every value passes. */
class NoOpAccountNumberValidator : AccountNumberValidator {
    override fun validate(value: String?): FieldError? = null
}

class NoOpBankCodeValidator : BankCodeValidator {
    override fun validate(value: String?): FieldError? = null
}

class NoOpClearingNumberValidator : ClearingNumberValidator {
    override fun validate(value: String?): FieldError? = null
}

class NoOpIbanValidator : IbanValidator {
    override fun validate(value: String?): FieldError? = null
}

/** A field of digits only: required, digits, and a length between [min] and [max] (a fixed one when equal). */
internal fun validateDigits(value: String?, min: Int, max: Int): FieldError? = when {
    value.isNullOrBlank() -> FieldError.Required
    !value.all { it.isDigit() } -> FieldError.InvalidChars
    value.length !in min..max -> if (min == max) FieldError.WrongLength(min) else FieldError.LengthRange(min, max)
    else -> null
}
