package no.fenrivex.bap

import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.start.await
import com.oblera.nmp.start.tap
import com.oblera.nmp.start.texts
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.TransactionEndpoints
import no.fenrivex.transactiontorget.makeoffer.MakeOfferFragment
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * What a listing's object page leads to, over the stand-in gateway: make offer from its ship-it panel, asking the seller
 * to ship a listing that isn't shipped, the fashion banner, and its finance links.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class RecommercePageActionsTest {
    /**
     * Assigned by open; navHost must only be read after open has run.
     */
    private lateinit var activity: NmpActivity

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    @After
    fun feature() {
        // Clears the feature property, so the test that sets it does not change the others.
        System.clearProperty(FASHION_ENTRY)
    }

    /** The app at the object page of the listing [adId], signed in unless told otherwise. */
    private fun open(adId: Long, signedIn: Boolean = true): android.view.View {
        // Signs in before the activity is built, so the page opens as a signed-in user.
        if (signedIn) GlobalContext.get().get<LocalSignIn>().login()
        // Starts the app with ACTION_MAIN, then delivers the deep link as a new intent to the
        // running activity.
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://objectpage?adId=$adId")))
        activity = controller.get()
        return activity.window.decorView
    }

    /**
     * A getter, so each call looks the NavHostFragment up again in the current activity.
     */
    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment

    @Test
    fun makeAnOfferOnAListingsPageOpensTheOfferScreenForThatListing() {
        val window = open(900001L)
        window.await("the listing's ship-it panel") { "Listing 1" in it && "Make an offer" in it && "Buy now" in it }
        window.tap("Make an offer")
        // A lambda, so each check reads the fragment on top at that moment.
        val shown = { navHost.childFragmentManager.primaryNavigationFragment }
        await("the offer screen") { shown() is MakeOfferFragment }
        // The offer screen must be for listing 900001 and opened as an offer, with isBuyNow false.
        check(shown()!!.requireArguments().getLong("adId") == 900001L && !shown()!!.requireArguments().getBoolean("isBuyNow"))
        window.await("the offer step") { "Your offer is binding once the seller accepts it" in it }
    }

    @Test
    fun aBuyerAsksTheSellerOfAListingThatIsNotShippedToShipIt() {
        // Clears earlier records, so the membership check at the end only sees this test's
        // request.
        TransactionEndpoints.shippingSuggested.clear()
        val window = open(900003L)
        // Listing 3 must offer the ship request and must not show "Make an offer".
        window.await("the request to ship") { "Listing 3" in it && "Ask the seller to ship" in it && "Make an offer" !in it }
        window.tap("Ask the seller to ship")
        // Reads the latest dialog on every call; it is null until a dialog has been shown.
        val dialog = { ShadowDialog.getLatestDialog()?.window?.decorView }
        await("its question") { dialog()?.texts()?.contains("Ask the seller to ship it?") == true }
        dialog()!!.tap("Ask")
        window.await("the request sent") { "You asked the seller to ship" in it }
        // The request must be recorded as the pair of ad id 900003 and
        // GwStandInServer.TEST_USER_ID.
        check((900003L to GwStandInServer.TEST_USER_ID) in TransactionEndpoints.shippingSuggested)
    }

    @Test
    fun aListingThatIsNotShippedShowsItsPageSignedOut() {
        open(900003L, signedIn = false).await("the listing's page") { "Listing 3" in it && "Ask the seller to ship" in it }
    }

    @Test
    fun theFashionBannerOpensTheHubAtTheCollectionOfTheAdsCategory() {
        // Turns the fashion entry on before the activity is opened.
        System.setProperty(FASHION_ENTRY, "true")
        val window = open(900002L)
        window.await("the fashion banner") { "Listing 2" in it && "Go to fashion" in it }
        window.tap("Go to fashion")
        await("the fashion hub") { navHost.navController.currentDestination?.id == R.id.FashionPage }
        // The banner must pass "Outerwear" as the collectionId navigation argument.
        check(navHost.navController.currentBackStackEntry?.arguments?.getString("collectionId") == "Outerwear")
        window.await("the collection's categories and listings") { "Jackets" in it && "Wool coat" in it }
    }

    @Test
    fun aListingOf250EurosShowsItsInsuranceAndPartPaymentLinks() {
        val window = open(900025L)
        // Listing 900025 must show both finance links with these monthly amounts.
        window.await("the finance links") { "Insure the item" in it && "from 5 €/month" in it && "Pay in parts" in it && "from 21 €/month over 12 months" in it }
    }

    private companion object {
        const val FASHION_ENTRY = "nmp.feature.BET_FASHION_ENTRY"
    }
}
