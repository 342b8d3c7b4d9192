package com.oblera.nmp.mobility

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.adinput.awaitView
import com.oblera.nmp.foundation.adinput.idle
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.withText
import com.oblera.nmp.mobility.adinput.managead.AdManagementView
import com.oblera.nmp.start.awaitText
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputData
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityAdInputEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A vehicle ad tapped in My ads opens its management page (the router's ad management for mobility) with its summary. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class MobilityAdManagementTest {
    /**
     * An empty rule sets no content of its own; it only lets the test query the Compose nodes of
     * the activity below.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aVehicleAdOpensFromMyAdsWithItsSummaryAndActions() {
        GwStandInServer.start()
        // The seeded ad belongs to the test user and carries adType CAR_USED with vertical
        // MOBILITY, so My ads lists it and its management opens as a vehicle's.
        AdInputEndpoints.adInputData.userAds[9301] =
            AdInputData.UserAd(9301, GwStandInServer.TEST_USER_ID, "Blue estate car", "Volvo V70", adType = "CAR_USED", vertical = "MOBILITY")
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        // Polls with idle() until My ads shows the title, and fails with a message after 120
        // seconds.
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText("Blue estate car").fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "My ads did not list the vehicle ad" }
            idle()
        }
        // onFirst is used because the title may be on more than one node.
        compose.onAllNodesWithText("Blue estate car").onFirst().performClick()

        val title = activity.awaitView("Blue estate car")
        activity.awaitView("Active · Volvo V70")
        activity.awaitView("Edit")
        // Walking up from the title's view through its parents, until the chain ends at null,
        // proves that the title sits inside AdManagementView rather than somewhere else with the
        // same text.
        assertNotNull(generateSequence(title.parent) { it.parent }.firstOrNull { it is AdManagementView })
    }

    /**
     * A vehicle ad that is out shows the upsale action's "Buy more" on its management page; tapping it opens the base
     * product page with the paid packages; on the upsale step of the pick a product bought on top adds its price to the
     * total, and the order holds both (the stand-in keeps it unpaid).
     */
    @Test
    fun buyMoreOpensThePackagesAndAProductOnTopIsOrderedWithThePackage() {
        GwStandInServer.start()
        MobilityAdInputEndpoints.reset()
        val adId = MobilityAdInputEndpoints.VEHICLE_AD_ID
        // The ad is made ACTIVE, as the page needs it to be, to offer the upsale's "Buy more".
        MobilityAdInputEndpoints.vehicleAds.getValue(adId).status = "ACTIVE"
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, AdInputScreensFoundation.AdManagement(adId, vertical = Vertical.MOBILITY))
        compose.awaitText("Buy more")
        compose.onAllNodesWithText("Buy more").onFirst().performClick()

        activity.awaitView("Buy more")
        // The free Basic package must not be offered when buying more; only the paid packages are.
        assertNull(activity.window.decorView.withText("Basic (0 kr)"))
        activity.awaitView("Standard (990 kr)").performClick()
        activity.awaitView("Continue to payment").performClick()
        activity.awaitView("Your package: Standard")
        activity.awaitView("Total: 990 kr")
        activity.awaitView("Top of the list (290 kr)").performClick()
        // The total is the package plus the product on top: 990 + 290 = 1280 kr.
        activity.awaitView("Total: 1280 kr")
        activity.awaitView("Go to payment").performClick()
        val end = System.currentTimeMillis() + 120_000
        while (MobilityAdInputEndpoints.ordered.values.none { it.adId == adId }) {
            check(System.currentTimeMillis() < end) { "no order of the vehicle ad" }
            idle()
        }
        // single also asserts that exactly one order was placed for the ad.
        val order = MobilityAdInputEndpoints.ordered.values.single { it.adId == adId }
        // The order's lines keep the package first, then the product bought on top, and its total
        // matches the total the screen showed.
        assertEquals(listOf("Standard", "Top of the list"), order.lines)
        assertEquals(1280, order.total)
    }
}
