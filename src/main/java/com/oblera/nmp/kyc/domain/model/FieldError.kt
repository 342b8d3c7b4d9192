package com.oblera.nmp.kyc.domain.model

/** Why a bank-account field fails its market's check; the input fields turn each into a message. */
sealed class FieldError {
    data object Required : FieldError()
    data object InvalidChars : FieldError()
    data object InvalidChecksum : FieldError()
    data object Invalid : FieldError()
    data class InvalidPrefix(val expectedPrefix: String) : FieldError()
    data class InvalidFormat(val expectedPrefix: String) : FieldError()
    data class WrongLength(val expected: Int) : FieldError()
    data class LengthRange(val min: Int, val max: Int) : FieldError()
}
