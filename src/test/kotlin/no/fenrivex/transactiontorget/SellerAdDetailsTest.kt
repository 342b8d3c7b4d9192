package no.fenrivex.transactiontorget

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.start.await
import com.oblera.nmp.start.awaitText
import com.oblera.nmp.start.screen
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

    private fun openSellerPage() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, TransactionTorgetScreens.SellerAdDetails(900010L))
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun listsTheOffersAndDeclinesOneAfterItsQuestion() {
        offer("tx-1", "Ola", 9)
        val kari = offer("tx-2", "Kari", 6)
        openSellerPage()
        compose.awaitText("Offers on your ad")
        compose.awaitText("Listing 10")
        compose.awaitText("Ola")
        compose.awaitText("Highest offer")
        compose.awaitText("Kari")
        compose.onAllNodesWithText("Decline")[1].performClick()
        compose.awaitText("Decline the offer of 6 €?")
        compose.onNodeWithText("Decline offer").performClick()
        await("Kari's offer to be declined", shown = { compose.screen() }) { kari.state == "DECLINED" && !shows("Kari") }
        check(shows("Ola"))
    }

    @Test
    fun acceptingBeforeTheSellerIsVerifiedStartsTheVerification() {
        offer("tx-1", "Ola", 9)
        openSellerPage()
        compose.awaitText("Ola")
        compose.onNodeWithText("Accept").performClick()
        // the seller has no payout account yet: the identity check opens, to come back to accepting the offer
        compose.awaitText("Verify once")
    }

    @Test
    fun anAcceptedSaleShowsItsStepsAndTakesASettlementFromTheDisputeSheet() {
        offer("tx-1", "Ola", 9).state = "ACCEPTED"
        openSellerPage()
        compose.awaitText("Send the item")
        compose.awaitText("Your payout")
        compose.onNodeWithText("Propose a settlement").performClick()
        compose.awaitText("New price (€)")
        compose.onNode(hasSetTextAction()).performTextInput("7")
        compose.onNodeWithText("Propose").performClick()
        compose.awaitText("Settlement proposed: 7 €")
        check(TransactionEndpoints.transactions.single().settlement == GwStandInServer.TEST_USER_ID to 7)
    }
}
