package com.oblera.nmp.realestate

import com.oblera.nmp.start.await
import com.oblera.nmp.start.openLink
import com.oblera.nmp.start.startPulseStandIn
import com.oblera.nmp.start.tap
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.ObjectPageEndpoints
import no.fenrivex.standin.RealEstateEndpoints
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Compose real-estate object page, which the object page container opens for a letting ad; its load failure and retry. */
@RunWith(RobolectricTestRunner::class)
class RealEstateObjectPageTest {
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
    fun aLettingAdOpensOnItsComposePageWithTheGatewaysData() {
        val screen = openLink("app://objectpage?adId=${RealEstateEndpoints.LETTING_AD_ID}")
        screen.await("the letting's title and address") { "Bright flat by the park" in it && "Parkveien 9, 0350 Oslo" in it }
        screen.await("the letting's rent and a key fact") { "Monthly rent" in it && it.any { t -> "15" in t && "000" in t } && "Bedrooms" in it }
    }

    @Test
    fun aLettingWhoseAdViewFailsOffersARetryThatShowsItOnceTheGatewayHoldsIt() {
        val adId = 3000098L
        RealEstateEndpoints.ads.remove(adId)
        // The ad-meta lookup knows the letting, but the ad view does not answer it yet.
        ObjectPageEndpoints.objectPage.adTypes[adId] = "realestate-letting"
        try {
            val screen = openLink("app://objectpage?adId=$adId")
            screen.await("the load failure") { "Something went wrong" in it && "Try again" in it }
            RealEstateEndpoints.ads[adId] = RealEstateEndpoints.Ad(adId, "realestate-letting", "Flat by the river", streetAddress = "Elveveien 2")
            screen.tap("Try again")
            screen.await("the letting after the retry") { "Flat by the river" in it && "Elveveien 2" in it && "Try again" !in it }
        } finally {
            RealEstateEndpoints.ads.remove(adId)
            ObjectPageEndpoints.objectPage.adTypes.remove(adId)
        }
    }
}
