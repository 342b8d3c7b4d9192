/*
 * Tests the transaction code below the screens: the make-offer use case and view model, the
 * front-page feed, the car sale process entry, the address helper and dispute uploads. Koin is
 * started on the app's modules and used with the GwStandInServer gateway and a PulseStandInServer.
 * In setUp the Pulse server starts and its URL is set as a system property before Koin starts on
 * appModules, and the user is then signed in. tearDown removes fragments while Koin is still
 * running, then stops Koin and both servers and clears the property. io runs suspend calls on the
 * IO dispatcher and blocks until they finish, while awaitMain drives the main looper for the view
 * model's work.
 */
package no.fenrivex.transactiontorget

import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import com.oblera.nmp.frontpage.ui.FrontPageFragment
import com.oblera.pulse.standin.PulseStandInServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import no.fenrivex.android.AppEnvironment
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TransactionEndpoints
import no.fenrivex.transactionmotor.salesprocess.SaleProcessService
import no.fenrivex.transactiontorget.dispute.data.FileMetaData
import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorProcessStepStyle
import no.fenrivex.transactionmotor.salesprocess.toMotorProcessViewModel
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.MakeOfferUseCase
import no.fenrivex.transactiontorget.makeoffer.api.InitPaymentTransactionRequest
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenState
import no.fenrivex.ui.components.compose.result.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The transaction API's jobs over the app's modules and the stand-in gateway: making an offer, the feed, the car sale process. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class TransactionsTest {
    @get:Rule
    val compose = createAndroidComposeRule<FragmentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    /**
     * Set in setUp from startKoin and used for every lookup in the tests.
     */
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        TransactionEndpoints.transactions.clear()
        koin = startKoin { androidContext(app); modules(appModules) }.koin
        koin.get<LocalSignIn>().login()
        koin.get<SplashScreenShownStateHolder>().updateIsShown(false)
    }

    @After
    fun tearDown() {
        // Fragments are removed with commitNow on the UI thread before stopKoin, so none is left
        // attached to the activity once Koin is gone.
        compose.runOnUiThread {
            val fragments = compose.activity.supportFragmentManager
            fragments.fragments.forEach { fragments.beginTransaction().remove(it).commitNow() }
        }
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    /**
     * Runs a suspend block on Dispatchers.IO and blocks the test thread until it returns.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    /**
     * Makes an offer in the same order the screens do: it fetches the init page for the ad, copies
     * the page's apiContext with the bid set, then sends that context with a message and a name.
     * The result is the last PaymentState the returned flow emits.
     */
    private fun offer(adId: Long, bid: Int): PaymentState = io {
        val useCase = koin.get<MakeOfferUseCase>()
        val page = useCase.getInitTransaction(adId, isBuyNow = false).getOrThrow()
        useCase.initPaymentTransaction(
            InitPaymentTransactionRequest(page.apiContext.copy(bid = bid), message = "Can you ship it?", name = "Kari Nordmann"),
        ).last()
    }

    @Test
    fun anOfferIsStoredUnpaidAndTheFeedShowsItToTheBuyer() {
        // The init page carries the ad's title in its bid page sections.
        val page = io { koin.get<MakeOfferUseCase>().getInitTransaction(900001L, isBuyNow = false).getOrThrow() }
        assertEquals("Listing 1", page.bidPage?.sections?.ad?.title)

        // The cast fails the test unless the offer ended in Success.
        val made = offer(900001L, 8) as PaymentState.Success
        val kept = TransactionEndpoints.transactions.single()
        assertEquals(made.data.transactionId, kept.id)
        assertEquals(8, kept.amount)
        assertEquals(GwStandInServer.TEST_USER_ID, kept.buyerId)
        // A new offer is stored unpaid, with the signed-in user as buyer and the id that the
        // response returned.
        assertEquals(false, kept.paid)

        val feed = io { koin.get<TjtRepository>().getFrontPageTransactionFeedSuspend() }.getOrNull()!!
        // single() also requires the feed to hold exactly one transaction.
        val shown = feed.sections.transaction.single()
        assertEquals(TransactionFeed.Role.BUYER, shown.role)
        assertEquals("Offer sent: 8 €", shown.statusString)
    }

    /** Runs the main looper (where the view model's coroutines resume) until [done]. */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idle runs every task now due on the paused main looper, and the sleep lets IO work
            // finish between rounds.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theOfferStepsSendTheBidTheyTookAsTheOffer() {
        // Koin makes the view model from the ad id and false. The view model loads its page
        // without being asked, so the test waits for State.Success before it reads the screens.
        val viewModel = koin.get<MakeOfferScreenViewModel> { parametersOf(900001L, false) }
        awaitMain { viewModel.state.value is State.Success }
        assertTrue(viewModel.currentScreenState.screenState is ScreenState.BidView)

        // The bid is set on the field state and Next is pressed. The step change happens on the
        // main looper, hence the wait.
        viewModel.bidPageState.bidState.text = "8"
        viewModel.onNextPressed()
        awaitMain { viewModel.currentScreenState.screenState !is ScreenState.BidView }
        assertTrue(viewModel.currentScreenState.screenState is ScreenState.BuyerDetailsView)
        // The bid from the field is copied into apiContext, and that bid becomes the stored
        // amount: 8 in both places.
        assertEquals(8, viewModel.makeOfferPageData?.apiContext?.bid)

        viewModel.initPaymentTransaction("CARD", isVipps = false)
        // Waits for the initPaymentTransaction state to reach Success, then checks the stored
        // amount.
        awaitMain { viewModel.initPaymentTransaction.value is PaymentState.Success }
        assertEquals(8, TransactionEndpoints.transactions.single().amount)
    }

    @Test
    fun anEditOfNameAndAddressGoesOnToTheAddressStepWhereTheBuyerCanTypeIt() {
        val viewModel = koin.get<MakeOfferScreenViewModel> { parametersOf(900001L, false) }
        awaitMain { viewModel.state.value is State.Success }
        // After choosing to edit name and address and filling both fields, Next moves to the
        // address step at once, with no wait, as the assertion right after shows.
        viewModel.updateNameAndAddressClicked()
        viewModel.buyerDetailsState.fullNameState.text = "Kari Nordmann"
        viewModel.buyerDetailsState.mobileNumberState.text = "91234567"
        viewModel.onNextPressed()
        assertTrue(viewModel.currentScreenState.screenState is ScreenState.BuyerAddressView)

        // Choosing manual address editing turns autocomplete off and creates both the address and
        // the postal code fields.
        viewModel.onEditAddressSelected()
        assertFalse(viewModel.buyerDetailsState.isAddressAutoComplete)
        assertTrue(viewModel.buyerDetailsState.addressState != null && viewModel.buyerDetailsState.postalCodeState != null)
    }

    @Test
    fun anOfferOnTheUsersOwnAdOrAboveThePriceIsRefused() {
        // ad 900010 is the signed-in user's own; 900001 costs 10
        assertTrue(offer(900010L, 50) is PaymentState.Error)
        assertTrue(offer(900001L, 11) is PaymentState.Error)
        // Neither refused offer is stored.
        assertTrue(TransactionEndpoints.transactions.isEmpty())
    }

    @Test
    fun aNameTheOfferStepsRefuseShowsTheRuleItBreaks() {
        // The name rules come from the init page's validation, so the messages checked below are
        // the gateway's.
        val rules = io { koin.get<MakeOfferUseCase>().getInitTransaction(900001L, isBuyNow = false).getOrThrow() }.validation!!.nameRules!!
        val name = FullNameState(
            minLength = rules.minLength,
            minValueErrorMessage = rules.minLengthMessage,
            maxLength = rules.maxLength,
            maxValueErrorMessage = rules.maxLengthMessage,
            allowedCharacters = rules.allowedCharacters,
            regexErrorMessage = rules.allowedCharactersMessage,
        )
        // A single letter breaks minLength, which gives the length message.
        name.text = "K"
        assertFalse(name.isValid())
        assertEquals("Write your full name", name.getErrorMessage())
        // A digit breaks the allowed characters, which gives the characters message even though
        // the length is fine.
        name.text = "Kari 2"
        assertFalse(name.isValid())
        assertEquals("The name may hold letters only", name.getErrorMessage())
        name.text = "Kari Nordmann"
        assertTrue(name.isValid())
    }

    @Test
    fun theAddressHelperGivesAStreetsNumbersAndTheFloorsAndHouseholdsOfAnAddress() {
        val useCase = koin.get<MakeOfferUseCase>()
        // Two street numbers come back, and the first one's deliveryPointId drives the floor and
        // household lookups.
        val numbers = io { useCase.getStreetNumbers("1", "1").getOrThrow() }.streetNumbers
        assertEquals(listOf("1", "12"), numbers.map { it.streetNumber })
        val floors = io { useCase.getfloors(numbers.first().deliveryPointId).last() } as State.Success
        assertEquals(listOf("H01", "H02"), floors.data.floors.map { it.displayValue })
        // The household lookup takes the same delivery point plus the arguments H and 2. Its ids
        // H0201 and H0202 share the floor H02 listed above.
        val households = io { useCase.getHouseholds(numbers.first().deliveryPointId, "H", 2).last() } as State.Success
        assertEquals(listOf("H0201", "H0202"), households.data.households.map { it.householdId })
    }

    @Test
    fun theCarSaleProcessEntryShowsItsActiveStep() {
        // toMotorProcessViewModel maps the entries to the active step. Either !! fails the test if
        // the fetch or the mapping yields null.
        val entries = io { koin.get<SaleProcessService>().getSaleProcessEntriesSuspend(1200001L) }.getOrNull()!!
        val entry = toMotorProcessViewModel(entries)!!
        assertEquals("Payment", entry.stepTitle)
        assertEquals(MotorProcessStepStyle.FOCUS, entry.stepStyle)
        assertEquals(false, entry.isFinalStep)
    }

    @Test
    fun theFrontPageShowsTheSellersOngoingTransaction() {
        // a buyer's offer on the signed-in user's own ad
        TransactionEndpoints.transactions += TransactionEndpoints.Transaction(
            "tx-1", 900010L, buyerId = 3003L, sellerId = GwStandInServer.TEST_USER_ID, amount = 90, buyNow = false, message = null, buyerName = "Ola",
        )
        // With autoAdvance off, the Compose clock moves only in the 100 ms advanceTimeBy steps of
        // the loop below, so the fragment's delays run under the test's control.
        compose.mainClock.autoAdvance = false
        compose.runOnUiThread {
            // FrontPageFragment is added to the content view with commitNow, so it is attached
            // before polling starts.
            compose.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FrontPageFragment()).commitNow()
        }
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText("New offer: 90 €").fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "no transaction card:\n" + compose.onRoot().printToString() }
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
        // There is exactly one "Your transactions" heading, so the seller's offer card appears in
        // a single section.
        assertEquals(1, compose.onAllNodesWithText("Your transactions").fetchSemanticsNodes().size)
    }

    @Test
    fun aDisputeAttachmentIsKeptUnderItsTransactionAndRefusedForAnother() {
        TransactionEndpoints.transactions += TransactionEndpoints.Transaction(
            "tx-7", 900001L, buyerId = GwStandInServer.TEST_USER_ID, sellerId = 3003L, amount = 8, buyNow = false, message = null, buyerName = null,
        )
        TransactionEndpoints.disputeAttachments.clear()
        // A four-byte file in the cache directory; the same bytes are compared after the upload.
        val file = java.io.File(app.cacheDir, "receipt.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val attachment = FileMetaData(android.net.Uri.fromFile(file), "receipt.jpg", "image/jpeg")
        // start() is called again for the base URL it returns, which is put directly in front of
        // the upload path.
        val base = GwStandInServer.start()
        val upload = koin.get<FileUploadService>()
        // blockingGet waits on the upload's Rx result. A successful response means the gateway
        // kept the file under tx-7.
        assertTrue(upload.uploadImage(attachment, "${base}transactions/tx-7/dispute/attachments", app.contentResolver).blockingGet().isSuccessful)
        // Each kept attachment is a pair of the file name and its bytes.
        val kept = TransactionEndpoints.disputeAttachments.getValue("tx-7").single()
        assertEquals("receipt.jpg", kept.first)
        assertEquals(listOf<Byte>(1, 2, 3, 4), kept.second.toList())
        // a transaction the user is no party of: the upload fails with the gateway's status
        val refused = runCatching {
            upload.uploadImage(attachment, "${base}transactions/tx-8/dispute/attachments", app.contentResolver).blockingGet()
        }.exceptionOrNull()
        // The failure arrives as an exception whose message carries the status. The message also
        // serves as the assertion's text, so a mismatch prints it.
        assertTrue(refused?.message.orEmpty(), refused?.message.orEmpty().contains("Upload failed: 404"))
    }
}
