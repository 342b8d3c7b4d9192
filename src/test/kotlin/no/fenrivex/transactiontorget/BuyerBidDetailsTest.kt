package no.fenrivex.transactiontorget

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import com.oblera.nmp.start.screen
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TransactionEndpoints
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The buyer's status page of an offer (app://tjt/buyer_bid_details) as the router opens it, over the stand-in transaction API. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class BuyerBidDetailsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun servers() {
        GwStandInServer.start()
        // Each test starts from an empty list, so "tx-1" resolves to that test's own offer.
        TransactionEndpoints.transactions.clear()
    }

    /** The user's offer of 8 € on listing 1 (10 €). */
    private fun offer() = TransactionEndpoints.Transaction(
        "tx-1", 900001L, buyerId = GwStandInServer.TEST_USER_ID, sellerId = 3003L, amount = 8, buyNow = false, message = null, buyerName = null,
    ).also { TransactionEndpoints.transactions += it }

    /**
     * Login has to come before the activity is built, so the page loads as the signed-in buyer.
     */
    private fun open(screen: TransactionTorgetScreens): NmpActivity {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, screen)
        return activity
    }

    /**
     * Non-waiting check: true only if some node shows exactly this text right now.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theOfferWaitsForTheSellerAndIsWithdrawnAfterItsQuestion() {
        val offer = offer()
        open(TransactionTorgetScreens.BuyerBidDetails("tx-1"))
        compose.awaitText("Waiting for the seller")
        compose.awaitText("Listing 1")
        compose.onNodeWithText("Withdraw offer").performClick()
        compose.awaitText("Withdraw your offer?")
        compose.onNodeWithText("Withdraw").performClick()
        compose.awaitText("The offer was cancelled")
        check(offer.state == "CANCELLED")
    }

    @Test
    fun anAcceptedOfferIsDoneOnceTheItemIsApproved() {
        // The state is set before the page opens, so it first loads an accepted offer.
        val offer = offer().apply { state = "ACCEPTED" }
        open(TransactionTorgetScreens.BuyerBidDetails("tx-1", adId = 900001L))
        compose.awaitText("Check the item")
        compose.onNodeWithText("Approve the item").performClick()
        compose.awaitText("Is the item as described?")
        compose.onNodeWithText("Approve").performClick()
        await("the item to be approved", shown = { compose.screen() }) { offer.approved && !shows("Something is wrong") }
    }

    @Test
    fun aBuyerWhoConfirmsTheDeliverySeesTheTradeDelivered() {
        val offer = offer().apply { state = "ACCEPTED" }
        open(TransactionTorgetScreens.BuyerBidDetails("tx-1", adId = 900001L))
        compose.awaitText("Confirm when you have the item")
        // Fires the node's click action through semantics instead of a touch gesture.
        compose.onNodeWithText("Confirm delivery").performSemanticsAction(SemanticsActions.OnClick)
        compose.awaitText("Did you get the item?")
        compose.onNodeWithText("Yes, I have it").performClick()
        compose.awaitText("You confirmed that you have the item")
        await("the delivery to be confirmed", shown = { compose.screen() }) { offer.delivered && !shows("Confirm delivery") }
    }

    @Test
    fun theInsuranceLinkOfAnAcceptedOfferOpensTheInsurersPageOfItsShipment() {
        offer().apply { state = "ACCEPTED" }
        val activity = open(TransactionTorgetScreens.BuyerBidDetails("tx-1", adId = 900001L))
        compose.awaitText("See the insurance")
        compose.onNodeWithText("See the insurance").performSemanticsAction(SemanticsActions.OnClick)
        var started: Intent? = null
        // nextStartedActivity hands back the next recorded intent; it is kept in started for the
        // checks below.
        await("the insurer's page") { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        // opened logged in on the web: the insurer's page is the login link's redirect
        val state = String(java.util.Base64.getDecoder().decode(started!!.data!!.getQueryParameter("state")))
        // Escaped slashes are unescaped before the path check; on failure the decoded text is the
        // message.
        check(state.replace("\\/", "/").contains("/insurance/tx-1")) { state }
    }

    @Test
    fun comingBackFromAPaymentThatWasNotMadeShowsThePaymentError() {
        // The offer is left in the state offer() gives it.
        offer()
        // payment is not rebuilt: the transaction API refuses to commit the offer's payment
        open(TransactionTorgetScreens.BuyerBidDetails("tx-1", paymentProcess = true, adId = 900001L))
        compose.awaitText("The payment was not completed. Your offer has not been sent.")
        // The payment error comes with its retry.
        compose.awaitText("Try again")
    }
}
