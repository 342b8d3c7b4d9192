package com.oblera.nmp.realestate

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.foundation.adinput.awaitView
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementView
import com.oblera.nmp.foundation.adinput.idle
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsView
import com.oblera.nmp.start.await
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputData
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A real-estate ad tapped in My ads opens its management page (the router's ad management for real estate) with its summary and actions; its Edit opens the real-estate editor.
 * A real-estate order's payment methods step opens by its link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class RealEstateAdManagementTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aRealEstateAdOpensFromMyAdsWithItsSummaryAndActionsAndEditOpensItsEditor() {
        GwStandInServer.start()
        AdInputEndpoints.adInputData.userAds[9401] =
            AdInputData.UserAd(9401, GwStandInServer.TEST_USER_ID, "Flat by the fjord", "Three rooms", adType = "REALESTATE_LETTING", vertical = "REALESTATE")
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(activity, GlobalScreens.MyAds)
        val end = System.currentTimeMillis() + 120_000
        while (compose.onAllNodesWithText("Flat by the fjord").fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "My ads did not list the real-estate ad" }
            idle()
        }
        compose.onAllNodesWithText("Flat by the fjord").onFirst().performClick()

        val title = activity.awaitView("Flat by the fjord")
        activity.awaitView("Active · Three rooms")
        val edit = activity.awaitView("Edit")
        // The foundation's page, which only the real-estate ad management hosts.
        assertNotNull(generateSequence(title.parent) { it.parent }.firstOrNull { it is AdManagementView })

        // Edit opens the real-estate editor's destination (AdManagementNavigation.toEditor for a real-estate ad type).
        generateSequence(edit as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        await("the editor") { navHost.navController.currentDestination?.id == com.oblera.nmp.realestate.adinput.R.id.real_estate_editor }
    }

    /** The payment methods step of a real-estate ad's order shows the foundation's view with the stand-in's methods for the order. */
    @Test
    fun aRealEstateOrdersPaymentMethodsOpenByTheirLink() {
        GwStandInServer.start()
        AdInputEndpoints.adInputData.orders[77] = AdInputData.Order(77, adId = 9401, lines = listOf("Listing"), total = 990)
        GlobalContext.get().get<LocalSignIn>().login()
        val controller = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://realestate-adinput/payment_methods?adId=9401&orderId=77&adType=REALESTATE_LETTING")))
        val method = controller.get().awaitView("Payment app")
        assertNotNull(generateSequence(method.parent) { it.parent }.firstOrNull { it is PaymentMethodsView })
    }
}
