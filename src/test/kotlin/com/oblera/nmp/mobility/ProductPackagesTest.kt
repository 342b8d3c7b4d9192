package com.oblera.nmp.mobility

import android.content.Intent
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.start.await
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

    /** The packages are listed with the recommended one picked; its summary orders it with a ticked product, and the order waits unpaid. */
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
    }
}
