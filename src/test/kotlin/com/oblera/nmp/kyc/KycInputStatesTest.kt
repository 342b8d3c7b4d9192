/*
 * Unit checks on the report step's field states, without a screen. After a change of text,
 * refreshFieldState recomputes isError and errorMessage, and errorMessage is a string resource id
 * read through the application context; isValid is also called directly.
 */
package com.oblera.nmp.kyc

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checks of the report step's inputs and the messages their fields show. */
@RunWith(RobolectricTestRunner::class)
class KycInputStatesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aMalformedPostalCodeAndAnEmptyEmailShowTheirMessages() {
        // "12a4" has the required length of 4, so its length alone does not account for the error
        // asserted below.
        val postalCode = PostalCodeState("12a4", validPostalCodeLength = 4)
        val email = EmailAddressState("")
        postalCode.refreshFieldState()
        email.refreshFieldState()
        assertTrue(postalCode.isError)
        assertEquals("Enter a valid postal code", context.getString(postalCode.errorMessage))
        assertTrue(email.isError)
        assertEquals("This field is required", context.getString(email.errorMessage))

        // The new texts are followed by another refresh, and the assertions read the state that
        // refresh produced.
        postalCode.text = "0150"
        email.text = "kari@example.no"
        postalCode.refreshFieldState()
        email.refreshFieldState()
        assertFalse(postalCode.isError)
        assertFalse(email.isError)
    }

    @Test
    fun anAddressOfOnlySpacesOrOverFortyCharactersFails() {
        // Three spaces count as an empty address.
        val address = AddressState("   ")
        address.refreshFieldState()
        assertTrue(address.isError)
        // The limit is 40 characters: a text of 41 characters fails and one of 40 passes, checked
        // with isValid and no refresh.
        address.text = "a".repeat(41)
        assertFalse(address.isValid())
        address.text = "a".repeat(40)
        assertTrue(address.isValid())
    }
}
