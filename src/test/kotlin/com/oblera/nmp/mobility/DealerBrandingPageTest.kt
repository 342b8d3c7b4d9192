package com.oblera.nmp.mobility

import android.content.Intent
import android.view.View
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.mobility.itempage.navigation.MobilityItemPageScreens
import com.oblera.nmp.start.WorkManagerFirstApplication
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityEndpoints
import no.fenrivex.standin.MobilityItemPageEndpoints
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The dealer branding page as the vehicle item page's dealer card opens it (MobilityItemPageScreens through the router), over the stand-in's dealers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp", shadows = [WorkManagerFirstApplication::class])
class DealerBrandingPageTest {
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
        MobilityEndpoints.reset()
        MobilityItemPageEndpoints.reset()
    }

    private fun openDealer(orgId: Long): View {
        val activity = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.getNavigator().set(
            activity,
            MobilityItemPageScreens.MobilityDealerBrandingPage(orgId, "car-used", 1200001, true, "mobility > car-used"),
        )
        return activity.window.decorView
    }

    /** The branding shows the dealer, what it offers, its opening hours and its own vehicles; another department's link shows that department. */
    @Test
    fun theDealerCardOpensTheDealersBranding() {
        val screen = openDealer(5001)
        screen.await("dealer branding") {
            listOf("Bilhuset Oslo", "Used cars with a warranty since 1985.", "We offer", "Home delivery", "Mon-Fri 09-17", "Newest ads", "Volvo V70 2.4", "Toyota Corolla", "Kari Selger")
                .all(it::contains) && "Tesla Model 3" !in it
        }
        screen.tap("See the dealer's page")
        screen.await("other department") { "The Bergen department." in it && "Tesla Model 3" in it && "Volvo V70 2.4" !in it }
    }

    /** The newest ads' "See all" searches the dealer's vehicles by its organisation id: the results are the vehicles it sells. */
    @Test
    fun theDealersSeeAllLinkListsTheVehiclesItSells() {
        val screen = openDealer(5001)
        screen.await("dealer branding") { "See all 2 ads" in it }
        screen.tap("See all 2 ads")
        screen.await("the dealer's vehicles") { listOf("2 vehicles", "Volvo V70 2.4", "Toyota Corolla").all(it::contains) && "Tesla Model 3" !in it }
    }

    /** A dealer the gateway doesn't hold gives the failed state; its retry loads the dealer once it is there. */
    @Test
    fun anUnknownDealerFailsAndItsRetryLoads() {
        MobilityItemPageEndpoints.dealers.remove(5002L)
        val screen = openDealer(5002)
        screen.await("failed state") { "Try again" in it }
        MobilityItemPageEndpoints.reset()
        screen.tap("Try again")
        screen.await("dealer branding") { "Bilhuset Bergen" in it }
    }
}
