package com.talvimex.job.apply.utils

import android.util.Patterns

/** The outcome of one check of a form field, with the message the field shows when it fails. */
data class ValidityData(private val valid: Boolean, val errorMessage: String) {
    fun isValid(): Boolean = valid
}

/** The application form's checks of its fields. */
object JobApplyValidation {
    /** A required field: anything but blank passes. */
    fun basicTextValidation(value: String, errorString: String) = ValidityData(value.isNotBlank(), errorString)

    fun validateEmail(value: String, errorString: String) = ValidityData(Patterns.EMAIL_ADDRESS.matcher(value).matches(), errorString)

    /** A whole number with its calling code: a plus sign and 8 to 15 digits. */
    fun validatePhoneNumber(value: String, errorString: String) = ValidityData(Regex("\\+[0-9]{8,15}").matches(value), errorString)
}
