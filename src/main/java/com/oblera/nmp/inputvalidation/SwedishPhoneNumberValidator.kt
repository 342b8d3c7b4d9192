/*
 * Configures PhoneNumberValidator for region "SE", so isValidNumber passes only numbers whose type
 * is exactly MOBILE.
 */
package com.oblera.nmp.inputvalidation

import com.google.i18n.phonenumbers.PhoneNumberUtil

class SwedishPhoneNumberValidator : PhoneNumberValidator {
    override fun getValidNumberTypes(): List<PhoneNumberUtil.PhoneNumberType> {
        return listOf(
            PhoneNumberUtil.PhoneNumberType.MOBILE,
        )
    }

    override fun getRegion(): String = "SE"
}
