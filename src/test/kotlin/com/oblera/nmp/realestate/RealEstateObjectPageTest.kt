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

/** The Compose real-estate object page, which the object page container opens for a letting ad. */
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
    }
}
