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

/** The Compose real-estate object page, which the object page container opens for a letting, leisure plot, wanted letting and company for sale; its load failure and retry. */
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
        // The rent's digits are checked in parts, "15" and "000" in one text, so the check holds
        // whatever thousands separator the number is formatted with.
        screen.await("the letting's rent and a key fact") { "Monthly rent" in it && it.any { t -> "15" in t && "000" in t } && "Bedrooms" in it }
    }

    @Test
    fun aLeisurePlotOpensOnItsComposePageWithItsPriceAndPropertyType() {
        val screen = openLink("app://objectpage?adId=${RealEstateEndpoints.LEISURE_PLOT_AD_ID}")
        screen.await("the leisure plot") { "Cabin plot by the lake" in it && "Fjellstien 5, 3560 Hemsedal" in it }
        // Same split match as the rent above, here for the plot's price of 950 thousand.
        screen.await("its price and key fact") { it.any { t -> "950" in t && "000" in t } && "Property type" in it && "Leisure plot" in it }
    }

    @Test
    fun aWantedLettingShowsWhatTheRentersLookForAndWhere() {
        val screen = openLink("app://objectpage?adId=${RealEstateEndpoints.LETTING_WANTED_AD_ID}")
        screen.await("the wanted letting") { "Couple looks for a flat" in it && "Oslo: Frogner, Majorstuen" in it && "Flat, Terraced house" in it }
    }

    @Test
    fun aCompanyForSaleShowsTheCompanyAndItsOrganisationNumber() {
        val screen = openLink("app://objectpage?adId=${RealEstateEndpoints.COMPANY_FOR_SALE_AD_ID}")
        screen.await("the company for sale") { "Bakery in the city centre" in it && "Torget Bakeri AS" in it && "912345678" in it }
    }

    @Test
    fun aLettingWhoseAdViewFailsOffersARetryThatShowsItOnceTheGatewayHoldsIt() {
        val adId = 3000098L
        // Removing the id first makes sure the ad view has nothing to answer on the first load.
        RealEstateEndpoints.ads.remove(adId)
        // The ad-meta lookup knows the letting, but the ad view does not answer it yet.
        ObjectPageEndpoints.objectPage.adTypes[adId] = "realestate-letting"
        try {
            val screen = openLink("app://objectpage?adId=$adId")
            screen.await("the load failure") { "Something went wrong" in it && "Try again" in it }
            // The ad is added only after the failure shows, so only the retry can have read it.
            RealEstateEndpoints.ads[adId] = RealEstateEndpoints.Ad(adId, "realestate-letting", "Flat by the river", streetAddress = "Elveveien 2")
            screen.tap("Try again")
            // "Try again" must be gone, which shows the error view was replaced by the ad rather
            // than left beside it.
            screen.await("the letting after the retry") { "Flat by the river" in it && "Elveveien 2" in it && "Try again" !in it }
        } finally {
            // Cleanup runs whether or not the awaits passed, since both maps are shared by every
            // test in the run.
            RealEstateEndpoints.ads.remove(adId)
            ObjectPageEndpoints.objectPage.adTypes.remove(adId)
        }
    }
}
