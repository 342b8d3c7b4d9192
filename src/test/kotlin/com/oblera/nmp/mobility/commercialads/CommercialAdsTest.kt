/*
 * Checks the commercial ads use cases and repository as resolved from the application's Koin,
 * against GwStandInServer and the commercial-ads endpoints. Ads come back only when the search
 * response lists the paid placements experiment among its challenger experiments. The first test
 * adds that experiment, and tearDown removes it and resets the recorded views, clicks and leads.
 * That test fetches the ads, reports a view, a click and the same lead twice, then reads the
 * endpoints' counters to see what reached the server.
 */
package com.oblera.nmp.mobility.commercialads

import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdEventType
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdLeadTrackingUseCase
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdsRepository
import com.oblera.nmp.mobility.commercialads.domain.GetCommercialAdsUseCase
import com.oblera.nmp.start.WorkManagerFirstApplication
import com.oblera.nmp.start.startPulseStandIn
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.track.pulse.EnvironmentId
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.MobilityCommercialAdsEndpoints
import no.fenrivex.standin.SearchEndpoints
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The vehicle searches' commercial ads (an SDK-like part: no screen of the first commit shows them)
 * as the app's start joins them, through its Application's Koin, over the stand-in ad server.
 */
@Config(shadows = [WorkManagerFirstApplication::class])
@RunWith(RobolectricTestRunner::class)
class CommercialAdsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun trackerServer() {
            startPulseStandIn()
        }
    }

    /**
     * This is the experiment's JSON name, the key that the search endpoint's challengerExperiments
     * holds.
     */
    private val paidPlacements = AmplitudeExperiment.MOBILITY_SEARCH_PAID_PLACEMENTS.jsonName

    @Before
    fun setUp() {
        GwStandInServer.start()
    }

    @After
    fun tearDown() {
        // Removed after every test, so the test that doesn't add the experiment sees it off
        // whatever order the tests run in.
        SearchEndpoints.search.challengerExperiments.remove(paidPlacements)
        MobilityCommercialAdsEndpoints.reset()
    }

    @Test
    fun `a search's commercial ads come with their labels and their view, click and lead are counted`() = runBlocking {
        // Added before the fetch; without it, execute returns null, as the last test shows.
        SearchEndpoints.search.challengerExperiments += paidPlacements
        val koin = GlobalContext.get()
        // The !! is needed because execute returns null outside the experiment; with the
        // experiment on, a list is expected.
        val ads = koin.get<GetCommercialAdsUseCase>().execute(SearchKey.SEARCH_ID_CAR_USED, mapOf("q" to listOf("volvo")), EnvironmentId("test"))!!
        // The stable ids pair each ad id with its position, 1300001 at 0 and 1300002 at 1, while
        // the counters below are keyed by the bare ad id.
        assertEquals(listOf("1300001_0", "1300002_1"), ads.map { it.stableId })
        assertEquals("Dealer offer", ads[1].resultEntry.labels.single().text)

        val repository = koin.get<CommercialAdsRepository>()
        // isRight() is the success side of the returned result. Only the first ad is viewed and
        // clicked, so the second ad has no view entry.
        assertEquals(true, repository.onCommercialAdViewed(ads[0].viewQuery).isRight())
        repository.onCommercialAdClicked(ads[0].clickQuery)
        assertEquals(1, MobilityCommercialAdsEndpoints.views["1300001"])
        assertEquals(1, MobilityCommercialAdsEndpoints.clicks["1300001"])
        assertNull(MobilityCommercialAdsEndpoints.views["1300002"])

        // a lead of one kind goes once, with the ad's lead_all event
        val leads = koin.get<CommercialAdLeadTrackingUseCase>()
        // The same lead kind is sent twice, yet the endpoints record one lead_all and one
        // lead_phonenumber, so the repeat sends nothing more.
        leads.execute(ads[1].stableId, CommercialAdEventType.LEAD_PHONE_NUMBER)
        leads.execute(ads[1].stableId, CommercialAdEventType.LEAD_PHONE_NUMBER)
        assertEquals(
            listOf("lead_all:ad=1300002&event=lead_all", "lead_phonenumber:ad=1300002&event=lead_phonenumber"),
            MobilityCommercialAdsEndpoints.leads,
        )
    }

    @Test
    fun `outside the paid placements experiment the search gets no commercial ads`() = runBlocking {
        // With no experiment and no query, execute returns null rather than an empty list.
        assertNull(GlobalContext.get().get<GetCommercialAdsUseCase>().execute(SearchKey.SEARCH_ID_CAR_USED, emptyMap(), EnvironmentId("test")))
    }
}
