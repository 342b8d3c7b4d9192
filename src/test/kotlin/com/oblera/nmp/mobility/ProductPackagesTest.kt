package com.oblera.nmp.mobility

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.adinput.awaitView
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.start.await
import com.oblera.nmp.start.nodes
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.navigator
import no.fenrivex.signin.LocalSignIn
import no.fenrivex.standin.AdInputEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityAdInputEndpoints
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A vehicle ad's publish choices (the router's PublishChoices for a motor ad type): its product packages from the stand-in, and their order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ProductPackagesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    @Before
    fun setUp() {
        GwStandInServer.start()
        MobilityAdInputEndpoints.reset()
    }

    /**
     * The packages are listed with the recommended one picked; its summary orders it with a ticked product, the order
     * waits unpaid, and the flow goes on to its payment methods (payment is not rebuilt: the order stays unpaid).
     */
    @Test
    fun aPackageIsOrderedAndWaitsForPayment() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, AdInputScreens.PublishChoices(MobilityAdInputEndpoints.VEHICLE_AD_ID, AdInType.CAR_USED, 1))
        val screen = activity.window.decorView
        screen.await("packages") { listOf("Standard", "Most chosen", "Choose Standard").all(it::contains) }

        screen.tap("Choose Standard")
        screen.await("summary") { listOf("Seen by more buyers", "Top of the list", "Publish ad").all(it::contains) }
        screen.tap("Top of the list")
        screen.tap("Publish ad")

        screen.await("order") { AdInputEndpoints.adInputData.orders.values.any { it.adId == MobilityAdInputEndpoints.VEHICLE_AD_ID } }
        val order = AdInputEndpoints.adInputData.orders.values.single { it.adId == MobilityAdInputEndpoints.VEHICLE_AD_ID }
        assertEquals("created", order.paymentStatus)
        assertEquals("DRAFT", MobilityAdInputEndpoints.vehicleAds.getValue(MobilityAdInputEndpoints.VEHICLE_AD_ID).status)
        activity.awaitView("Payment app")
    }

    /**
     * The free package publishes the ad at once, and the order's confirmation shows the ad and the order; its button
     * goes on to the ad's management page.
     */
    @Test
    fun theFreePackagePublishesTheAdAndShowsItsConfirmation() {
        GlobalContext.get().get<LocalSignIn>().login()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.navigator.set(activity, AdInputScreens.PublishChoices(MobilityAdInputEndpoints.VEHICLE_AD_ID, AdInType.CAR_USED, 1))
        val screen = activity.window.decorView
        screen.await("packages") { "Choose Standard" in it }
        screen.nodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(0)
        screen.await("the free package") { "Choose Basic" in it }
        screen.tap("Choose Basic")
        screen.await("summary") { "Publish ad" in it }
        screen.tap("Publish ad")

        listOf("Thank you for your order", "Volvo V70 2.4", "Your ad is published.", "Basic", "0 kr", "Go to my ads").forEach { activity.awaitView(it) }
        assertEquals("ACTIVE", MobilityAdInputEndpoints.vehicleAds.getValue(MobilityAdInputEndpoints.VEHICLE_AD_ID).status)

        // "Go to my ads" opens the published ad's management page (the router's AdManagement for the ad's vertical).
        activity.awaitView("Go to my ads").performClick()
        activity.awaitView("Active · AB12345")
        activity.awaitView("Edit")
    }
}
