/*
 * Tests KycViewModel as Koin builds it, with no screen, against GwStandInServer; setUp signs in
 * and tearDown clears the stored KYC users. awaitState runs main-looper work until the view model
 * reaches a given state. throughBankStep walks it through eID, creates a bank account through
 * KycRepository, builds the bank link and returns its external_reference, which the tests then
 * save as the bank report id before they fill userInputData and submit it. Each test ends by
 * reading what the gateway kept for TEST_USER_ID.
 */
package com.oblera.nmp.kyc

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.kyc.domain.BankAccount
import com.oblera.nmp.kyc.domain.repository.KycRepository
import kotlinx.coroutines.runBlocking
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.KycEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The KYC flow's view model as the app's Koin builds it, against the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class KycFlowTest {
    /**
     * A getter, so GlobalContext is read again on every use rather than being captured once.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        GwStandInServer.start()
        koin.get<LocalSignIn>().login()
    }

    @After
    fun tearDown() {
        // Clears the stored users so that one test's KYC data does not reach the next.
        KycEndpoints.users.clear()
        GwStandInServer.shutdown()
    }

    private fun KycViewModel.awaitState(expected: KycState) {
        // Up to 300 rounds with a 10 ms sleep each, so at least about 3 s of sleeping before it
        // gives up; idling the main looper in each round lets the view model's posted work run.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // The states are compared with ==, so an Error state matches only when its ErrorType
            // is equal too.
            if (state.value == expected) return
            Thread.sleep(10)
        }
        // The message shows the last state reached, which tells where the flow stopped.
        throw AssertionError("state ${state.value}, expected $expected")
    }

    private fun KycViewModel.throughBankStep(account: String): String {
        // Saved first; the success test later reads it back as nextDestinationDeepLink.
        saveNextDestination("app://mypage")
        initEidLink()
        awaitState(KycState.EIDNeeded)
        // The sign-in stand-in passes the eID at once: the link (it comes quoted) is the page that the eID
        // step's web client takes for a passed check.
        assertTrue(eIdUrl!!.let { it.substring(1, it.length - 1) }.endsWith("/kyc/verify-bank"))
        // Tells the view model that the eID passed, as the eID step's web client would when it
        // reaches that page.
        eIdVerificationSucceeded()

        // The account is created straight through the repository; getOrThrow fails the test if the
        // Result is a failure.
        runBlocking { koin.get<KycRepository>().createBankAccount(BankAccount(accountNumber = account)) }.getOrThrow()
        initBankLink()
        awaitState(KycState.BankVerificationNeeded)
        // The external_reference query parameter of bankUrl is returned; !! throws if the link has
        // none.
        return Uri.parse(bankUrl).getQueryParameter("external_reference")!!
    }

    @Test
    fun fromEidThroughTheBankStepTheConfirmedDataIsKeptOnTheGateway() {
        val viewModel = koin.get<KycViewModel>()
        val reportId = viewModel.throughBankStep("12345678903")

        // The report id is saved, after which the flow settles back to Idle with the confirmed
        // data loaded.
        viewModel.saveBankReportId(reportId)
        viewModel.awaitState(KycState.Idle)
        assertEquals("12345678903", viewModel.kycData.bankAccountNumber)
        // The first name comes from the gateway's eID data, not from anything the test typed.
        assertEquals("Kari", viewModel.kycData.firstName)

        with(viewModel.userInputData) {
            streetAddressData.text = "Storgata 1"
            postalCodeData.text = "0150"
            cityData.text = "Oslo"
            phoneNumberData.text = "40123456"
            emailAddressData.text = "kari@example.no"
        }
        viewModel.submitKycData()
        viewModel.awaitState(KycState.Success)
        // getValue throws if the gateway has no entry for the test user, so a missing submit fails
        // here.
        val kept = KycEndpoints.users.getValue(GwStandInServer.TEST_USER_ID).data
        // path returns a missing node when the field is absent, and asText gives "" for it, so the
        // check fails rather than throwing.
        assertEquals("0150", kept.path("postalCode").asText())
        assertEquals("kari@example.no", kept.path("emailAddress").asText())
        assertEquals("app://mypage", viewModel.nextDestinationDeepLink)
    }

    @Test
    fun withoutEidTheBankStepFailsAndAFieldTheGatewayRefusesIsMarked() {
        val viewModel = koin.get<KycViewModel>()
        // Asked for the bank link before any eID has passed, the view model ends in Error with
        // TINK_REQUEST_ERROR.
        viewModel.initBankLink()
        viewModel.awaitState(KycState.Error(ErrorType.TINK_REQUEST_ERROR))

        // The same view model then completes the whole path, so the earlier error does not block a
        // later attempt.
        val reportId = viewModel.throughBankStep("12345678903")
        viewModel.saveBankReportId(reportId)
        viewModel.awaitState(KycState.Idle)
        with(viewModel.userInputData) {
            streetAddressData.text = "Storgata 1"
            postalCodeData.text = "0150"
            cityData.text = "Oslo"
            // An email address with no @, which the gateway is expected to refuse.
            emailAddressData.text = "kari.example.no"
        }
        viewModel.submitKycData()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.userInputData.emailAddressData.isError) return@repeat
            Thread.sleep(10)
        }
        // Checked after the polling: the refused email is marked while the valid postal code stays
        // unmarked.
        assertTrue(viewModel.userInputData.emailAddressData.isError)
        assertFalse(viewModel.userInputData.postalCodeData.isError)
        // The refused field was not stored, so its path is a missing node.
        assertTrue(KycEndpoints.users.getValue(GwStandInServer.TEST_USER_ID).data.path("emailAddress").isMissingNode)
    }
}
