package com.oblera.nmp.realestate

import com.oblera.nmp.start.await
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.startPulseStandIn
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RealEstateEndpoints
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The legacy object page, which the object page container opens for a home (its sold state too) and a new-construction project. */
@RunWith(RobolectricTestRunner::class)
class RealestateItemPageTest {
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

    @Test
    fun aHomeForSaleOpensOnItsPageWithTitlePriceAndKeyFacts() {
        val screen = openLink("app://objectpage?adId=${RealEstateEndpoints.HOME_AD_ID}")
        screen.await("the home's title and prices") {
            "Flat with a balcony" in it && "Asking price" in it && it.any { t -> "4" in t && "500" in t && "000" in t } && "Shared costs" in it
        }
        screen.await("its key facts") { "Property type" in it && "Flat" in it && "Bedrooms" in it }
    }

    @Test
    fun aNewConstructionProjectShowsItsMapUnitsViewingsAndMetadata() {
        val screen = openLink("app://objectpage?adId=${RealEstateEndpoints.NEW_CONSTRUCTION_AD_ID}")
        screen.await("the project's map with its address and directions") {
            it.any { t -> "Havnegata 3" in t } && "Follow the harbour walk to the end of the pier" in it
        }
        screen.await("its units and viewings") { "Flat A101" in it && "Flat B204" in it && "Register for a viewing" in it }
        screen.await("its metadata: the ad code and the advertiser's reference") {
            "Ad code" in it && "${RealEstateEndpoints.NEW_CONSTRUCTION_AD_ID}" in it && "HP-2" in it
        }
    }

    @Test
    fun aSoldHomeShowsItsSoldStateInPlaceOfTheWholeAd() {
        val adId = 3000097L
        RealEstateEndpoints.ads[adId] = RealEstateEndpoints.Ad(adId, "realestate-home", "Sold terraced house", fields = mapOf("isDisposed" to true))
        try {
            val screen = openLink("app://objectpage?adId=$adId")
            screen.await("the sold state") { "Sold terraced house" in it && "See the complete ad" in it && "Similar homes" in it }
        } finally {
            RealEstateEndpoints.ads.remove(adId)
        }
    }
}
