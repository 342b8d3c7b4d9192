package com.oblera.nmp.inputvalidation

import arrow.core.Either
import arrow.core.getOrElse

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

interface PhoneNumberValidator {
    /**
     * Validate a phone number coming in as String
     * @param mobile unparsed national phone number.
     */
    fun isValidNumber(mobile: String): Boolean = isValidNumber(mobile.toLongOrNull())

    /**
     * Validate a phone number coming in as Long.
     * @param number national phone number.
     */
    fun isValidNumber(number: Long?): Boolean {
        // Strings with spaces or letters arrive here as null and fail.
        if (number == null) return false

        // Any exception thrown by the library yields false instead of propagating.
        val result = Either.catch {
            val util = PhoneNumberUtil.getInstance()
            val country = getRegion()
            val countryCode = util.getCountryCodeForRegion(country)
            val phoneNumber = Phonenumber.PhoneNumber().apply {
                setCountryCode(countryCode)
                setNationalNumber(number)
            }
            val isValid = util.isValidNumber(phoneNumber)
            val numberType = util.getNumberType(phoneNumber)

            // Both checks must hold, so a valid number of another type still fails.
            isValid && (getValidNumberTypes().contains(numberType))
        }.getOrElse {
            false
        }

        return result
    }

    fun getValidNumberTypes(): List<PhoneNumberUtil.PhoneNumberType>

    fun getRegion(): String
}
