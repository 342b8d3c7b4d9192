/*
 * Validates national numbers for region "DK" through the PhoneNumberValidator defaults, accepting
 * only the MOBILE or FIXED_LINE_OR_MOBILE types.
 */
package com.oblera.nmp.inputvalidation

import com.google.i18n.phonenumbers.PhoneNumberUtil

class DanishPhoneNumberValidator : PhoneNumberValidator {
    override fun getValidNumberTypes(): List<PhoneNumberUtil.PhoneNumberType> {
        return listOf(
            PhoneNumberUtil.PhoneNumberType.MOBILE,
            PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE,
        )
    }

    override fun getRegion(): String = "DK"
}
