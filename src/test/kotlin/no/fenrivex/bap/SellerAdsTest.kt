/*
 * Runs SellerAdsUseCase against the app's own Koin graph, started per test over GwStandInServer
 * and a PulseStandInServer, as in RecommercePageTest. It checks three outcomes of getSellerAds.
 * ActiveContent must hold the seller's ads without the one shown. NoActiveContent comes when the
 * seller's only ad is the one shown. Error comes once the gateway server is shut down mid-test.
 * Front-page data is changed for one case and restored in a finally block.
 */
package no.fenrivex.bap

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.pulse.standin.PulseStandInServer
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.AppEnvironment
import no.fenrivex.bap.model.suggestions.SuggestedAdsContent
import no.fenrivex.bap.usecase.seller.SellerAdsUseCase
import no.fenrivex.standin.FrontPageData
import no.fenrivex.standin.FrontPageEndpoints
import no.fenrivex.standin.GwStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The seller's other ads under a recommerce ad: the app's search over the stand-in gateway. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SellerAdsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        koin = startKoin { androidContext(app); modules(appModules) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    @Test
    fun `the seller's other ads leave out the ad shown, and a seller with no other ad shows none`() = runBlocking {
        // koin.get() resolves the use case's single constructor argument by type.
        val sellerAds = SellerAdsUseCase(koin.get())
        // Asks for seller 3003's ads, with a two-level category path and ad 900001 as the ad
        // shown.
        val content = sellerAds.getSellerAds("3003", listOf("Huonekalut ja sisustus", "Pöydät"), adId = 900001L)
        content as SuggestedAdsContent.ActiveContent
        val ids = content.ads.map { it.id }
        // The list must be non-empty and must leave out 900001, and no id in it may be a multiple
        // of ten.
        assertTrue(ids.isNotEmpty() && 900001L !in ids && ids.all { it % 10 != 0L })
        // "Pöydät", the last of the categories given, must come back as the product category.
        assertEquals("Pöydät", content.productCategory)
        // The seller id must appear in the search parameters under orgId.
        assertEquals(listOf("3003"), content.userAdsParams["orgId"])

        // Adds ad 990001 as owner 4004's only listing; since it is also the ad shown, nothing is
        // left to suggest.
        FrontPageEndpoints.frontPage.listings += FrontPageData.Listing(990001L, "Only ad", 5, "Turku", ownerId = 4004L)
        try {
            assertEquals(SuggestedAdsContent.NoActiveContent, sellerAds.getSellerAds("4004", emptyList(), adId = 990001L))
        } finally {
            // The front-page listings are shared data, so the added ad is removed even if the
            // assertion fails.
            FrontPageEndpoints.frontPage.listings.removeIf { it.id == 990001L }
        }
    }

    @Test
    fun `a search that fails hides the seller's ads`() = runBlocking {
        val sellerAds = SellerAdsUseCase(koin.get())
        // Proves the same call succeeds first, so the later Error follows from the shutdown.
        assertTrue(sellerAds.getSellerAds("3003", emptyList(), adId = 900001L) is SuggestedAdsContent.ActiveContent)
        GwStandInServer.shutdown()
        assertEquals(SuggestedAdsContent.Error, sellerAds.getSellerAds("3003", emptyList(), adId = 900001L))
    }
}
