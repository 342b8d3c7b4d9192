/*
 * Supplies region "FI" and a MOBILE-only type list, so the default isValidNumber rejects every
 * other number type.
 */
package com.oblera.nmp.inputvalidation

import com.google.i18n.phonenumbers.PhoneNumberUtil

class FinishPhoneNumberValidator : PhoneNumberValidator {
    override fun getValidNumberTypes(): List<PhoneNumberUtil.PhoneNumberType> {
        return listOf(
            PhoneNumberUtil.PhoneNumberType.MOBILE,
        )
    }

    override fun getRegion(): String = "FI"
}
