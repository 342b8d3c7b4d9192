package com.oblera.nmp.realestate

import android.content.Intent
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.realestate.itempage.RealestateItemPageScreens
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.start.await
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.android.navigation.navigator
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RealEstateEndpoints
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The overview of a real-estate ad (RealestateItemPageScreens.Overview through the router): its map with the points of interest around the home, and its load failure's retry. */
@RunWith(RobolectricTestRunner::class)
class RealEstateOverviewTest {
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
    }

    private fun open(adId: Long) = Robolectric.buildActivity(NmpActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get().let { activity ->
        activity.navigator.set(activity, RealestateItemPageScreens.Overview(adId = adId, selectedTab = Tab.MAP))
        activity.window.decorView
    }

    @Test
    fun theMapTabOffersTheGroupsOfThePointsOfInterestAroundTheHome() {
        val screen = open(RealEstateEndpoints.LETTING_AD_ID)
        // The letting's stop, school and grocery give the filter its transport, school and shopping groups, and no other.
        screen.await("the overview's map with its point-of-interest groups") { "Map" in it && "Transport" in it && "Schools" in it && "Shopping" in it }
        screen.await("only the groups that have points of interest") { "Winter" !in it && "Sports" !in it && "Images" in it && "Floor plan" in it }
    }

    @Test
    fun aFailedLoadOffersARetryThatLoadsTheOverviewOnceTheGatewayHoldsTheAd() {
        val adId = 3000099L
        RealEstateEndpoints.ads.remove(adId)
        val screen = open(adId)
        screen.await("the load failure") { "Something went wrong" in it && "Try again" in it }
        RealEstateEndpoints.ads[adId] = RealEstateEndpoints.Ad(adId, "realestate-letting", "Flat by the river", images = listOf("https://images.example/3000099.jpg"))
        try {
            screen.tap("Try again")
            // Without a position the ad's overview has no map: only its images.
            screen.await("the overview after the retry") { "Images" in it && "Map" !in it && "Try again" !in it }
        } finally {
            RealEstateEndpoints.ads.remove(adId)
        }
    }
}
