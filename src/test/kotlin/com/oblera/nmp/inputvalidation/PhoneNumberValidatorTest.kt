/*
 * Checks phone number validation for three countries and the string extensions that format phone
 * numbers and IBANs, each against fixed inputs and expected outputs.
 */
package com.oblera.nmp.inputvalidation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneNumberValidatorTest {

    @Test
    fun `a mobile number passes and a fixed line, letters or spaces fail`() {
        val validator = NorwegianPhoneNumberValidator()
        assertTrue(validator.isValidNumber("91234567"))
        assertFalse(validator.isValidNumber("22123456"))
        assertFalse(validator.isValidNumber("912 34567"))
        assertTrue(SwedishPhoneNumberValidator().isValidNumber("701234567"))
        assertTrue(FinishPhoneNumberValidator().isValidNumber("401234567"))
        assertFalse(validator.isValidNumber("abc"))
    }

    @Test
    fun `formatting adds the country code and groups an IBAN by four`() {
        // The space is dropped and +358 is put in front.
        assertEquals("+35840123", "40 123".formatPhoneNumberWithCountryCode())
        // The 18 characters are split into four groups of four and a final group of two.
        assertEquals("FI21 1234 5600 0007 85", "FI2112345600000785".formatAsIban())
        assertEquals("401234567", "401234567".formatPhoneNumberWithoutCountryCode())
    }
}
