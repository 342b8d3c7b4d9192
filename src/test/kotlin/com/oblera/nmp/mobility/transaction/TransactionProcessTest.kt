package com.oblera.nmp.mobility.transaction

import android.content.Intent
import android.view.View
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.WorkManagerFirstApplication
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import com.oblera.nmp.start.type
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityTransactionEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The vehicle transaction process as the router opens it (GlobalScreens.MobilityTransactionProcess) at
 * the hub's links, its native KYC account and summary steps over the stand-in hub.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp", shadows = [WorkManagerFirstApplication::class])
class TransactionProcessTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }

        const val AD_ID = 9_100_001L
    }

    private lateinit var hub: String

    @Before
    fun setUp() {
        hub = GwStandInServer.start()
        MobilityTransactionEndpoints.reset()
        System.setProperty("nmp.feature.TJM_PROCESS_KYC_NATIVE_ENABLED", "true")
    }

    @After
    fun tearDown() {
        System.clearProperty("nmp.feature.TJM_PROCESS_KYC_NATIVE_ENABLED")
    }

    private fun openProcess(url: String): View {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.MobilityTransactionProcess(url))
        return activity.window.decorView
    }

    /** The hub's link to the KYC account step opens the native step; a new account number is kept and the summary follows. */
    @Test
    fun theProcessShowsTheKycAccountStepAndKeepsANewAccountNumber() {
        val screen = openProcess("${hub}transaction-hub/sales-process/$AD_ID/kyc/account")
        screen.await("the KYC account step") { "Where should the money go?" in it && "**** ** *8907" in it }
        screen.tap("No, add a new account")
        screen.await("the account input") { "Account number" in it }
        screen.type("Account number", "1201 44 55667")
        screen.tap("Save and continue")

        screen.await("the summary step") { "Paid out to you" in it && "12014455667" in it }
        assertEquals("12014455667", MobilityTransactionEndpoints.saleAccounts[AD_ID])
    }

    /** A malformed account number shows the hub's message; nothing is kept and the summary doesn't follow. */
    @Test
    fun aMalformedAccountNumberShowsTheHubsMessageAndIsNotKept() {
        MobilityTransactionEndpoints.sellerAccount = null
        val screen = openProcess("${hub}transaction-hub/sales-process/$AD_ID/kyc/account")
        screen.await("the account input") { "Account number" in it }
        screen.type("Account number", "1201 44 556")
        screen.tap("Save and continue")

        screen.await("the hub's message") { "An account number has 11 digits." in it }
        assertNull(MobilityTransactionEndpoints.saleAccounts[AD_ID])
        assertEquals(false, "Paid out to you" in screen.texts())
    }

    /** The hub's link to the summary shows the sale's payout to the chosen account; confirming completes the KYC with it. */
    @Test
    fun theSummaryConfirmedCompletesTheKycWithTheChosenAccount() {
        val screen = openProcess("${hub}transaction-hub/sales-process/$AD_ID/kyc/summary?bankName=DNB&accountNumber=12014455667")
        screen.await("the summary") { "Paid out to you" in it && "12014455667" in it }
        screen.tap("Confirm and continue")

        await("the completed KYC") { MobilityTransactionEndpoints.completed[AD_ID] != null }
        assertEquals("12014455667", MobilityTransactionEndpoints.completed[AD_ID])
    }

    /** A summary without an account, for a seller with none kept, is refused by the hub, and the seller is told. */
    @Test
    fun aSummaryWithoutAnAccountIsRefusedAndTheSellerIsTold() {
        MobilityTransactionEndpoints.sellerAccount = null
        val screen = openProcess("${hub}transaction-hub/sales-process/$AD_ID/kyc/summary")
        screen.await("the summary") { "Paid out to you" in it }
        screen.tap("Confirm and continue")

        screen.await("the refusal") { "The account could not be saved. Try again." in it }
        assertNull(MobilityTransactionEndpoints.completed[AD_ID])
    }
}
