package com.oblera.nmp.realestate

import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.realestate_client.RealEstateLettingUseCase
import com.oblera.nmp.realestate_client.RealEstatePlotUseCase
import com.oblera.nmp.start.startPulseStandIn
import kotlinx.coroutines.runBlocking
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RealEstateEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The real-estate client's composite ad loaders, as the app's Koin builds them, over the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class RealEstateClientTest {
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
    fun aLettingAdLoadsWithItsSideLookups() = runBlocking {
        val letting = GlobalContext.get().get<RealEstateLettingUseCase>().get(RealEstateEndpoints.LETTING_AD_ID).getOrNull()!!
        assertEquals("Bright flat by the park", letting.letting.title)
        assertEquals(listOf("/floorplans/3000001-1.png"), letting.floorPlan!!.uris)
        assertEquals(true, letting.companyProfile != null && letting.realtorProfile != null && letting.neighborhoodProfile != null)
    }

    @Test
    fun anAdOfAnotherTypeOrAnUnknownAdIsRefused() = runBlocking {
        val lettingUseCase = GlobalContext.get().get<RealEstateLettingUseCase>()
        // The letting use case refuses a plot's id with an error about the ad type, and an unknown
        // id yields no value.
        assertEquals("Ad type should be letting", lettingUseCase.get(RealEstateEndpoints.PLOT_AD_ID).leftOrNull()!!.message)
        assertNull(lettingUseCase.get(4040404L).getOrNull())
        // The same plot id loads through the plot use case, so the refusal above is about the
        // type, not the id.
        assertEquals("Plot with a sea view", GlobalContext.get().get<RealEstatePlotUseCase>().get(RealEstateEndpoints.PLOT_AD_ID).getOrNull()!!.plot.title)
    }
}
