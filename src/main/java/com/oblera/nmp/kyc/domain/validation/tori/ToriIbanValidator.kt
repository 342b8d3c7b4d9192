package com.oblera.nmp.kyc.domain.validation.tori

import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.validation.IbanValidator
import java.math.BigInteger

/** A Finnish IBAN: FI, two check digits and fourteen digits, whose ISO 13616 checksum (mod 97) is 1. */
class ToriIbanValidator : IbanValidator {
    override fun validate(value: String?): FieldError? = when {
        value.isNullOrBlank() -> FieldError.Required
        !value.all { it.isLetterOrDigit() } -> FieldError.InvalidChars
        !value.startsWith(PREFIX) -> FieldError.InvalidPrefix(PREFIX)
        !value.drop(PREFIX.length).all { it.isDigit() } -> FieldError.InvalidFormat(PREFIX)
        value.length != LENGTH -> FieldError.WrongLength(LENGTH)
        checksum(value) != 1 -> FieldError.InvalidChecksum
        else -> null
    }

    /** The country and check digits move to the end and each letter becomes its number (A = 10). */
    private fun checksum(iban: String): Int {
        val digits = (iban.drop(4) + iban.take(4)).map { Character.getNumericValue(it) }.joinToString("")
        return BigInteger(digits).mod(BigInteger.valueOf(97)).toInt()
    }

    private companion object {
        const val PREFIX = "FI"
        const val LENGTH = 18
    }
}
