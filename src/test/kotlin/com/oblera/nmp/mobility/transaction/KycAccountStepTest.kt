package com.oblera.nmp.mobility.transaction

import android.app.Application
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionDestination
import com.oblera.nmp.mobility.transaction.process.navigation.TransactionNavigator
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.KycAccountScreen
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.KycAccountViewModel
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.KycSummaryScreen
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.KycSummaryViewModel
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityTransactionEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The vehicle transaction process's KYC account and summary steps over the app's Koin modules and the stand-in transaction hub. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class KycAccountStepTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /** Where the step sent the seller: the summary's account number. */
    private var summaryAccount: String? = null

    /** The step the summary went on to. */
    private var nextStep: Uri? = null

    private val navigator = object : TransactionNavigator {
        override fun navigateBack() = Unit

        override fun toKycSummary(adId: Long, bankName: String?, accountNumber: String?, previousAccountNumber: String?) {
            summaryAccount = accountNumber
        }

        override fun toUri(uri: Uri) {
            nextStep = uri
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
        startKoin { androidContext(ApplicationProvider.getApplicationContext()); modules(appModules) }
    }

    @After
    fun tearDown() {
        stopKoin()
        MobilityTransactionEndpoints.reset()
        GwStandInServer.shutdown()
    }

    private fun openStep() {
        // the clock moves only in await, so the loading spinner's endless animation leaves Compose idle
        compose.mainClock.autoAdvance = false
        val viewModel = GlobalContext.get().get<KycAccountViewModel> { parametersOf(TransactionDestination.KycAccount(AD_ID)) }
        compose.setContent { NMPTheme { KycAccountScreen(navigator, viewModel) } }
    }

    private fun openSummary(accountNumber: String?) {
        compose.mainClock.autoAdvance = false
        val route = TransactionDestination.KycSummary(AD_ID, "DNB", accountNumber, "**** ** *8907")
        val viewModel = GlobalContext.get().get<KycSummaryViewModel> { parametersOf(route) }
        compose.setContent { NMPTheme { KycSummaryScreen(navigator, viewModel) } }
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what:\n" + compose.onRoot().printToString() }
            compose.mainClock.advanceTimeBy(100)
            // runs the main looper, where the hub's answers resume the view model's coroutines
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    private fun awaitText(text: String) = await(text) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    // by its action: the step's buttons may lie below the test window's edge
    private fun enterAccount(number: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(number)
        compose.onNodeWithText("Save and continue").performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun `a malformed account number shows the hub's message and is not kept`() {
        MobilityTransactionEndpoints.sellerAccount = null
        openStep()
        awaitText("Account number")
        enterAccount("1201 44 556")

        awaitText("An account number has 11 digits.")
        assertNull(summaryAccount)
        assertNull(MobilityTransactionEndpoints.saleAccounts[AD_ID])
    }

    @Test
    fun `the summary shows the sale's amounts and the chosen account, and continuing completes the KYC`() {
        openSummary("12014455667")
        awaitText("Paid out to you")
        compose.onNodeWithText("12014455667").assertExists()
        compose.onNodeWithText("Confirm and continue").performSemanticsAction(SemanticsActions.OnClick)

        await("the next step") { nextStep != null }
        assertEquals("/transaction-hub/sales-process/$AD_ID/contract", nextStep?.path)
        assertEquals("12014455667", MobilityTransactionEndpoints.completed[AD_ID])
    }

    @Test
    fun `a summary without an account is refused by the hub and the seller is told`() {
        MobilityTransactionEndpoints.sellerAccount = null
        openSummary(null)
        awaitText("Paid out to you")
        compose.onNodeWithText("Confirm and continue").performSemanticsAction(SemanticsActions.OnClick)

        awaitText("The account could not be saved. Try again.")
        assertNull(nextStep)
        assertNull(MobilityTransactionEndpoints.completed[AD_ID])
    }

    private companion object {
        const val AD_ID = 9_100_001L
    }
}
