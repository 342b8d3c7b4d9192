/*
 * Opens the transaction screens in NmpActivity under Robolectric and checks them against the
 * GwStandInServer gateway. The screens covered are the list of the user's transactions, the
 * make-offer bid step, the review flow from a sold ad's management page through pick buyer, and
 * the cancel sheet. servers() gives each test a new gateway with an empty transaction list. Each
 * test then seeds transactions, signs in, builds the activity and sets the navigator's screen.
 * Waiting is done by the local awaitText, which advances the paused main looper in 100 ms steps
 * until the text appears or two minutes pass.
 */
package no.fenrivex.transactiontorget

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import android.view.View
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.adinput.awaitView
import com.talvimex.vertical.model.Vertical
import java.time.Duration
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TransactionEndpoints
import no.fenrivex.standin.TrustEndpoints
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.selleraddetails.SellerStatusViewModel
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelReason
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransaction
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransactionBottomSheetDialogFragment
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.Validation
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The transaction screens as the router opens them: my transactions (both sides) and pick buyer, over the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class TransactionScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        // a fresh server: an earlier test's app keeps its live messaging connection, whose events reach its closed Koin
        GwStandInServer.shutdown()
        GwStandInServer.start()
        // Only the transaction list is emptied. TrustEndpoints.trades is not cleared here, so the
        // review test reads its last entry.
        TransactionEndpoints.transactions.clear()
    }

    /**
     * A check that does not wait: true when at least one node has exactly this text.
     */
    private fun found(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for the text with a deadline of 120 000 ms. On timeout the check fails with the
     * printed semantics tree of every root, which also covers dialogs and sheets that live in
     * their own windows.
     */
    private fun awaitText(text: String) {
        val end = System.currentTimeMillis() + 120_000
        while (!found(text)) {
            check(System.currentTimeMillis() < end) {
                val roots = compose.onAllNodes(isRoot())
                "timed out waiting for $text:\n" + roots.fetchSemanticsNodes().indices.joinToString("\n") { roots[it].printToString() }
            }
            // Robolectric's paused main looper runs nothing by itself. idleFor runs the tasks due
            // in the next 100 ms of its clock, and the short real sleep lets work on other
            // threads, such as gateway calls, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun listsBothSidesOfTheUsersTransactions() {
        // the user's offer on listing 1, and a buyer's offer on the user's own listing 10
        TransactionEndpoints.transactions += TransactionEndpoints.Transaction(
            "tx-1", 900001L, buyerId = GwStandInServer.TEST_USER_ID, sellerId = 3003L, amount = 8, buyNow = false, message = null, buyerName = null,
        )
        // This transaction puts the user on the seller side, holding a buyer's offer on listing
        // 10.
        TransactionEndpoints.transactions += TransactionEndpoints.Transaction(
            "tx-2", 900010L, buyerId = 3003L, sellerId = GwStandInServer.TEST_USER_ID, amount = 90, buyNow = false, message = null, buyerName = "Ola",
        )
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.MyTransactions())
        // Seller rows show how many offers there are, while buyer rows show the status of the
        // offer with its amount, 8 € here.
        awaitText("Listing 10")
        awaitText("1 offer(s)")
        awaitText("Listing 1")
        awaitText("Offer sent: 8 €")
    }

    @Test
    fun makeOfferOpensAtTheBidStepAndShowsTheLimitABidBreaks() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // MakeOffer for ad 900001 opens at the bid step.
        activity.getNavigator().set(activity, TransactionTorgetScreens.MakeOffer(900001L))
        awaitText("Make an offer")
        awaitText("Listing 1")
        // listing 1 costs 10 €
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("11")
        compose.onNodeWithText("Next").performClick()
        awaitText("The offer must be between 1 and 10 €")
    }

    @Test
    fun theReviewOfASoldAdsManagementPageListsWhoWroteAboutItAndTheBuyerPickedOpensTheReviewOfTheirTrade() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // the stand-in's messaging holds Ola's and Per's conversations about the user's bicycle, sold: its management
        // page offers the review, which, with no trade yet, opens the pick buyer screen (GlobalScreens.PickBuyer)
        activity.getNavigator().set(activity, GlobalScreens.AdManagement(1001004L, vertical = Vertical.RECOMMERCE))
        // The "Leave a review" label is a classic view whose click listener sits on an ancestor.
        // The test walks up the chain of parents from the label and clicks the first view that has
        // a click listener.
        generateSequence(activity.awaitView("Leave a review") as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        awaitText("Ola")
        awaitText("Per")

        // the conversation with the buyer picked prompts for the review, which opens on the trade made with that buyer
        compose.onNodeWithText("Per").performClick()
        // The prompt is built from the messaging module's string resource with the picked name, so
        // the check follows the resource rather than a fixed sentence.
        val prompt = activity.getString(no.fenrivex.nmpmessaging.R.string.pick_a_buyer_start_review, "Per")
        awaitText(prompt)
        compose.onNodeWithText(prompt).performClick()
        awaitText("Review your trade")
        // Opening the review created a trade on the gateway. Its seller is the user, its buyer has
        // id 3004 and its item is the sold ad.
        val trade = TrustEndpoints.trades.last()
        assertEquals(listOf(GwStandInServer.TEST_USER_ID, 3004L, 1001004L), listOf(trade.sellerId, trade.buyerId, trade.itemId))
    }

    @Test
    fun cancelSheetAsksForAReasonThenCancelsTheTransaction() {
        TransactionEndpoints.transactions += TransactionEndpoints.Transaction(
            "tx-2", 900010L, buyerId = 3003L, sellerId = GwStandInServer.TEST_USER_ID, amount = 90, buyNow = false, message = null, buyerName = "Ola",
        )
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The sheet is built directly with its content, without going through the seller's page:
        // two reasons, and a submit action that carries a confirmation.
        val content = CancelTransaction(
            title = "Cancel the sale",
            reasonsTitle = "Choose a reason",
            reasons = listOf(CancelReason("BUYER_NOT_PAYING", "The buyer does not pay"), CancelReason("SOLD_ELSEWHERE", "Sold elsewhere")),
            messageLabel = "Message to the buyer",
            submit = Action(text = "Cancel sale", confirmation = Confirmation("Sure?", "The buyer is told.", Confirmation.Actions(Action("Yes, cancel")))),
        )
        // The text of Validation's reasonRequired is what the sheet shows when submit is pressed
        // with no reason picked.
        val sheet = CancelTransactionBottomSheetDialogFragment.newInstance(
            CancelTransactionBottomSheetDialogFragment.Companion.TransactionData(content, Validation(reasonRequired = "Choose a reason first")),
        )
        // as the seller's status screen joins them: the sheet's request goes to its view model
        val viewModel = GlobalContext.get().get<SellerStatusViewModel> { parametersOf(900010L, false) }
        // The sheet only reports the reason and the message through this callback. The view model,
        // made by Koin for ad 900010, sends the cancel request for transaction tx-2.
        sheet.cancelTransaction = { reason, message ->
            viewModel.cancelSellerTransaction("tx-2", reason, CancelTransactionData(message = message, reason = reason))
        }
        sheet.show(activity.supportFragmentManager, CancelTransactionBottomSheetDialogFragment.TAG)
        awaitText("Cancel sale")
        // no reason chosen: the form is refused with its message
        compose.onNodeWithText("Cancel sale").performClick()
        awaitText("Choose a reason first")
        compose.onNodeWithText("Choose a reason").performClick()
        awaitText("Sold elsewhere")
        compose.onNodeWithText("Sold elsewhere").performClick()
        awaitText("Message to the buyer")
        // Once a reason is chosen, the message field is the only editable node.
        compose.onNode(hasSetTextAction()).performTextInput("Sorry")
        compose.onNodeWithText("Cancel sale").performClick()
        awaitText("Yes, cancel")
        compose.onNodeWithText("Yes, cancel").performClick()
        // The feed entry expected after the cancel: listing 10 on the seller side, with the status
        // Cancelled and a null last field.
        val feed = TransactionFeed.Transaction(900010L, TransactionFeed.Role.SELLER, "Listing 10", "Cancelled", null)
        val end = System.currentTimeMillis() + 120_000
        // Unlike awaitText, this loop ends quietly at the deadline, which leaves the assertion
        // below to fail if the state never changed.
        while (TransactionEndpoints.transactions.single().state != "CANCELLED" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The front-page feed is read through TjtRepository in a blocking call. getOrNull turns a
        // failed read into null, which also fails the comparison.
        assertEquals(listOf(feed), runBlocking { GlobalContext.get().get<TjtRepository>().getFrontPageTransactionFeedSuspend() }.getOrNull()?.sections?.transaction)
    }
}
