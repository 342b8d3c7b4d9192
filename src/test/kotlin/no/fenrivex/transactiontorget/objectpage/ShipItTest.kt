/*
 * Checks the object page's ship-it widgets against the shipping info that UIService fetches from
 * the GwStandInServer gateway for ad 900001. sidebar() blocks on that fetch on the IO dispatcher
 * and unwraps the sidebar section, failing the test on any null. The tests then either render
 * ShipIt inside NMPTheme or show the onboarding sheet in the rule's activity.
 */
package no.fenrivex.transactiontorget.objectpage

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.transactiontorget.ShippingInfoSidebar
import no.fenrivex.transactiontorget.UIService
import no.fenrivex.transactiontorget.objectpage.fiksferdig.BuyerProtection
import no.fenrivex.transactiontorget.objectpage.fiksferdig.ShipItData
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItOnboardingDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The object page's ship-it widgets over the ship-it sections the transaction API gives a listing. */
@RunWith(RobolectricTestRunner::class)
class ShipItTest {
    @get:Rule
    val compose = createAndroidComposeRule<FragmentActivity>()

    @Before
    fun servers() {
        GwStandInServer.start()
    }

    private fun sidebar(adId: Long): ShippingInfoSidebar = runBlocking {
        withContext(Dispatchers.IO) { GlobalContext.get().get<UIService>().getShippingInfo(adId) }.getOrNull()!!.sections.sidebar!!
    }

    @Test
    fun buyingOnesOwnAdFromTheShipItPanelShowsWhyItCannot() {
        val sidebar = sidebar(900001L)
        // Each make-offer click records the own-ad and buy-now flags that the widget passes.
        val clicks = mutableListOf<Pair<Boolean, Boolean>>()
        // With isMyOwnAd true, Buy now shows the own-ad message, yet the click still reaches the
        // callback as the pair (true, true).
        val data = ShipItData(sidebar.optedIn!!, sidebar.contactSeller!!, 900001L, isMyOwnAd = true, isPreview = false, BuyerProtection.NoActiveBuyerProtection)
        compose.setContent {
            NMPTheme { ShipIt(shipItData = data, performTracking = {}, onMakeOfferButtonClicked = { own, buyNow -> clicks += own to buyNow }) }
        }
        compose.onNodeWithText("10 €").assertExists()
        compose.onNodeWithText("Buy now").performClick()
        compose.onNodeWithText("You cannot make an offer on your own ad.").assertExists()
        assertEquals(listOf(true to true), clicks)
    }

    @Test
    fun theOnboardingSheetShowsTheStepsOfTheAdsShipItInfo() {
        val modal = sidebar(900001L).optedIn!!.shipItInfo.onboardingModal
        ShipItOnboardingDialogFragment(modal).show(compose.activity.supportFragmentManager, "")
        // waitForIdle lets the sheet's Compose content settle before the text checks.
        compose.waitForIdle()
        compose.onNodeWithText("How shipping works").assertExists()
        compose.onNodeWithText("Check the item").assertExists()
    }
}
