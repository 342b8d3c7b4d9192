/*
 * Tests the simplified KYC path, in which the intro offers manual bank-account input. Each test
 * seeds the gateway's user with a passed eID and a stored account before the app starts, signs in,
 * delivers the KYC deep link and taps through to the input. The first test checks that an empty or
 * invalid IBAN is refused and that only a valid one is stored. The second sets the nmp.flavor
 * system property to finn, expects a plain account field instead of IBAN, and submits the report.
 * tearDown clears the property and the users.
 */
package com.oblera.nmp.kyc

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.kyc.ui.stepone.KycStepOneFragment
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.type
import java.time.Duration
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.KycEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The simplified KYC: from its link, the intro goes to the manual bank-account input, whose account reaches the gateway. */
@RunWith(RobolectricTestRunner::class)
class KycManualBankAccountInputTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
    }

    @After
    fun tearDown() {
        // Cleared so that the finn flavour does not reach later tests that run in the same JVM.
        System.clearProperty("nmp.flavor")
        KycEndpoints.users.clear()
        GwStandInServer.shutdown()
    }

    @Test
    fun `the simplified KYC takes the typed IBAN to the gateway and opens the report, an empty or wrong IBAN is refused`() {
        // A user whose eID is passed and who has given an account before: the gateway offers the simplified KYC.
        KycEndpoints.users[GwStandInServer.TEST_USER_ID] =
            KycEndpoints.UserKyc().apply { eidVerified = true; bankAccount = "FI2112345600000785" }
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        GlobalContext.get().get<LocalSignIn>().login()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(KycStepOneFragment.createDeeplink("app://mypage").toString())))
        val screen = controller.get().window.decorView

        await("the simplified intro") { screen.has("Add your bank account") }
        screen.tap("Add your bank account")
        await("the manual input") { screen.has("Enter bank account number") }

        // An empty entry followed by Next must show the required message.
        screen.type("IBAN account number", "")
        screen.tap("Next")
        await("the required message") { screen.has("This field is required") }

        // This value differs from the stored IBAN only in its last digit and fails the check.
        screen.type("IBAN account number", "FI2112345600000786")
        screen.tap("Next")
        await("the checksum message") { screen.has("This is not a valid IBAN. Check the letters and digits.") }
        // The refused IBAN never reached the gateway: the stored account is still the seeded one.
        assertEquals("FI2112345600000785", KycEndpoints.users.getValue(GwStandInServer.TEST_USER_ID).bankAccount)

        // A valid IBAN is stored, and the report opens, which is recognised by its Confirm button.
        screen.type("IBAN account number", "FI4950009420028730")
        screen.tap("Next")
        await("the report") { screen.has("Confirm") }
        assertEquals("FI4950009420028730", KycEndpoints.users.getValue(GwStandInServer.TEST_USER_ID).bankAccount)
    }

    @Test
    fun `in the Finn flavour the manual input asks for the Norwegian account number and the report takes a Norwegian address and phone`() {
        // Set before the activity is built.
        System.setProperty("nmp.flavor", "finn")
        KycEndpoints.users[GwStandInServer.TEST_USER_ID] =
            KycEndpoints.UserKyc().apply { eidVerified = true; bankAccount = "12345678903" }
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        GlobalContext.get().get<LocalSignIn>().login()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(KycStepOneFragment.createDeeplink("app://mypage").toString())))
        val screen = controller.get().window.decorView

        await("the simplified intro") { screen.has("Add your bank account") }
        screen.tap("Add your bank account")
        await("the manual input") { screen.has("Enter bank account number") }
        // In this flavour the IBAN label is gone.
        assertFalse(screen.has("IBAN account number"))

        // An 11-digit account number, entered under the plain field's label.
        screen.type("Bank account number", "86011117947")
        screen.tap("Next")
        await("the report") { screen.has("Confirm") }
        assertEquals("86011117947", KycEndpoints.users.getValue(GwStandInServer.TEST_USER_ID).bankAccount)

        screen.type("Street address *", "Storgata 1")
        screen.type("Postal code *", "0150")
        screen.type("City *", "Oslo")
        screen.type("Phone number *", "91234567")
        screen.type("Email *", "kari@example.no")
        screen.tap("Confirm")
        // Passes once the gateway holds the submitted postal code; no other state is checked.
        await("the submit") { KycEndpoints.users.getValue(GwStandInServer.TEST_USER_ID).data.path("postalCode").asText() == "0150" }
    }
}
