/*
 * Drives the seller's page of listing 10 in Robolectric through NmpActivity and its navigator,
 * with TransactionEndpoints holding the offers and KycEndpoints the seller's account data. Each
 * test seeds offers with offer(), signs in and opens the page through openSellerPage(), then
 * clicks through the Compose UI. It checks both the rendered text and the state of the Transaction
 * objects the endpoint keeps. Because a test holds the same Transaction objects it added to the
 * endpoint list, the state changes the app requests can be read from them directly. servers() runs
 * before each test so that no offers or KYC records carry over from an earlier test.
 */
package no.fenrivex.transactiontorget

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import com.oblera.nmp.start.screen
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.KycEndpoints
import no.fenrivex.standin.TransactionEndpoints
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The seller's page of an ad (app://tjt/seller_ad_details) as the router opens it, over the stand-in transaction API. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class SellerAdDetailsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs before each test: it starts the gateway and empties the transaction and KYC stores, so
     * every test begins with no offers and with a seller that has no saved account data.
     */
    @Before
    fun servers() {
        GwStandInServer.start()
        TransactionEndpoints.transactions.clear()
        KycEndpoints.users.clear()
    }

    /** An offer of [amount] € from [buyer] on the user's listing 10. */
    private fun offer(id: String, buyer: String, amount: Int) = TransactionEndpoints.Transaction(
        id, 900010L, buyerId = 3003L, sellerId = GwStandInServer.TEST_USER_ID, amount = amount, buyNow = false, message = null, buyerName = buyer,
    ).also { TransactionEndpoints.transactions += it }

    /**
     * Signs in through LocalSignIn before building the activity, then sets up NmpActivity from a
     * plain MAIN intent. It replaces the navigator's screen with the seller's page of ad 900010,
     * the same ad id that offer() files its offers under. The activity is returned so that a test
     * can look up its classic views by id.
     */
    private fun openSellerPage(): NmpActivity {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, TransactionTorgetScreens.SellerAdDetails(900010L))
        return activity
    }

    /**
     * True when at least one node carries exactly this text. Unlike awaitText it does not wait, so
     * it suits await conditions and final checks.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun listsTheOffersAndDeclinesOneAfterItsQuestion() {
        // Two offers on the same ad, of 9 € and 6 €.
        offer("tx-1", "Ola", 9)
        val kari = offer("tx-2", "Kari", 6)
        openSellerPage()
        compose.awaitText("Offers on your ad")
        compose.awaitText("Listing 10")
        compose.awaitText("Ola")
        compose.awaitText("Highest offer")
        compose.awaitText("Kari")
        // Index 1 picks the 6 € offer's button, as the confirmation question checked next proves.
        compose.onAllNodesWithText("Decline")[1].performClick()
        compose.awaitText("Decline the offer of 6 €?")
        compose.onNodeWithText("Decline offer").performClick()
        // Waits until the endpoint has marked the held transaction DECLINED and its buyer's name
        // has left the page. The shown lambda gives the await helper the current screen content.
        await("Kari's offer to be declined", shown = { compose.screen() }) { kari.state == "DECLINED" && !shows("Kari") }
        // The other offer must survive the decline.
        check(shows("Ola"))
    }

    @Test
    fun theStartOfferOnTheUsersListingOpensFromMyTransactions() {
        // This test seeds nothing itself: after reset() the endpoint supplies the offer on listing
        // 10 that the list and the 90 € question below rely on.
        TransactionEndpoints.reset()
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Starts from the my-transactions screen rather than the seller's page, so the path from a
        // sale row to the seller's page is exercised.
        activity.getNavigator().set(activity, GlobalScreens.MyTransactions())
        compose.awaitText("1 offer(s)")
        compose.onNodeWithText("Listing 10").performClick()
        // the sale's row opens the seller's page with Sam Seller's offer: decline asks first, accept starts the identity check
        compose.awaitText("Sam Seller")
        compose.onNodeWithText("Decline").performClick()
        compose.awaitText("Decline the offer of 90 €?")
        // Keep it dismisses the question without declining, which leaves the offer open so that
        // Accept can be tried next.
        compose.onNodeWithText("Keep it").performClick()
        compose.onNodeWithText("Accept").performClick()
        // the seller has no payout account yet: the identity check opens, to come back to accepting the offer
        compose.awaitText("Verify once")
    }

    @Test
    fun aVerifiedSellerAcceptsAnOfferWithTheCarriersForm() {
        val ola = offer("tx-1", "Ola", 9)
        val kari = offer("tx-2", "Kari", 6)
        // A KYC record with a bank account makes Accept go straight to the accept-offer page,
        // instead of the identity check that the previous test reaches without one.
        KycEndpoints.users[GwStandInServer.TEST_USER_ID] = KycEndpoints.UserKyc().apply { bankAccount = "FI2112345600000785" }
        val activity = openSellerPage()
        compose.awaitText("Ola")
        // Index 0 is the 9 € offer, as the accept page's "Offer: 9 €" line confirms.
        compose.onAllNodesWithText("Accept")[0].performClick()
        // the accept-offer page: the offer over PostNord's form, whose sender fields the seller fills in
        compose.awaitText("Your name")
        // The accept page mixes Compose and classic views, so the offer line and the submit button
        // are looked up by view id on the activity.
        check(activity.findViewById<TextView>(R.id.bid_info_text).text == "Offer: 9 €")
        // Each sender field is found as an editable node whose text is the field's label.
        compose.onNode(hasSetTextAction() and hasText("Your name")).performTextInput("Per Selger")
        compose.onNode(hasSetTextAction() and hasText("Your mobile number")).performTextInput("401234567")
        activity.findViewById<Button>(R.id.submit_button).performClick()
        // accepted: the seller's page shows the sale's steps, and the ad's other offer is declined
        compose.awaitText("Send the item")
        // Accepting one offer declines the other offer on the same ad. The form's values are
        // stored with the accepted transaction as JSON, under keys such as yourNameValue.
        check(ola.state == "ACCEPTED" && kari.state == "DECLINED")
        check(ola.shipping!!.path("yourNameValue").asText() == "Per Selger")
    }

    @Test
    fun anAcceptedSaleShowsItsStepsAndTakesASettlementFromTheDisputeSheet() {
        // The offer is already ACCEPTED when the page opens, so the page renders the sale's steps
        // rather than the offer list.
        offer("tx-1", "Ola", 9).state = "ACCEPTED"
        openSellerPage()
        compose.awaitText("Send the item")
        compose.awaitText("Your payout")
        compose.onNodeWithText("Propose a settlement").performClick()
        compose.awaitText("New price (€)")
        // The dispute sheet's price is its only editable field; onNode fails if more than one node
        // matches.
        compose.onNode(hasSetTextAction()).performTextInput("7")
        compose.onNodeWithText("Propose").performClick()
        compose.awaitText("Settlement proposed: 7 €")
        // The endpoint records a settlement as a pair of the proposing user's id and the new
        // price: the test user and 7 here.
        check(TransactionEndpoints.transactions.single().settlement == GwStandInServer.TEST_USER_ID to 7)
    }

    @Test
    fun anAcceptedSaleIsCancelledFromItsSupportSection() {
        // apply returns the Transaction itself, so the final wait can read its state.
        val sale = offer("tx-1", "Ola", 9).apply { state = "ACCEPTED" }
        openSellerPage()
        compose.awaitText("Cancel the sale")
        // The node is scrolled into view before the click, since the click needs it on screen.
        compose.onNodeWithText("Cancel the sale").performScrollTo().performClick()
        // the sheet's content comes from the transaction API
        compose.awaitText("Choose a reason")
        compose.onNodeWithText("Choose a reason").performClick()
        compose.awaitText("Sold elsewhere")
        compose.onNodeWithText("Sold elsewhere").performClick()
        // Cancel sale only opens a confirmation; the request is sent by Yes, cancel.
        compose.onNodeWithText("Cancel sale").performClick()
        compose.awaitText("Yes, cancel")
        compose.onNodeWithText("Yes, cancel").performClick()
        await("the sale to be cancelled", shown = { compose.screen() }) { sale.state == "CANCELLED" }
    }
}
