package com.oblera.nmp.foundation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.foundation.amplitude.getVariantForExperiment
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.data.remote.models.config.NoContentException
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.repository.BrandMetricsRepository
import com.oblera.nmp.foundation.advertising.domain.repository.FinancialInsightsRepository
import com.oblera.nmp.foundation.advertising.domain.usecase.BrandMetricsSurveyIdUseCase
import com.oblera.nmp.foundation.advertising.domain.usecase.ContentMarketingPageUseCase
import com.oblera.nmp.foundation.advertising.domain.usecase.FinancialInsightsUseCase
import com.oblera.nmp.mobility.itempage.offers.InsurancePriceModel
import com.oblera.nmp.foundation.search.actions.itemlayer.IntersperseWithIntervalListLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.RawLayer
import com.oblera.nmp.foundation.search.data.SearchRepository
import kotlinx.coroutines.runBlocking
import no.fenrivex.bottomsheetfilter.filters.createFilterMapFrom
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.controllers.filter.RangeFilter
import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchItem
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.standin.AdvertisingEndpoints
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.SearchEndpoints
import no.ralrizo.search.SearchKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The search foundation's jobs over the app's modules and the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchFoundationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        GwStandInServer.start()
        koin = startKoin { androidContext(app); modules(appModules) }.koin
    }

    @After
    fun tearDown() {
        SearchEndpoints.search.promoted.clear()
        AdvertisingEndpoints.surveys.clear()
        stopKoin()
        GwStandInServer.shutdown()
    }

    @Test
    fun `the experiment service puts a user in the control variant of the experiments asked for`() {
        val experiments = runBlocking { koin.get<AmplitudeUseCase>().getExperiments("device-1", "user-1") }

        assertEquals(ExperimentVariant.CONTROL, experiments.getVariantForExperiment(AmplitudeExperiment.RECOM_BET_RECENTLY_VIEWED))
    }

    @Test
    fun `a search returns the listings that match the query and the filters, with the hit counts and the promoted ad`() {
        // Promoted ads are keyed by the search key's name; 900_003 is the ad id the result must
        // report as promoted.
        SearchEndpoints.search.promoted[SearchKey.SEARCH_ID_BAP_COMMON.name] = 900_003L
        // built as the verticals' search modules build it
        val repository = SearchRepository(koin.get(), koin.get(), koin.get(), koin.get())
        val params = mapOf("q" to listOf("listing 1"), "location" to listOf("Tampere"))

        val data = repository.getSearchResults(SearchKey.SEARCH_ID_BAP_COMMON, params).blockingGet()

        // "Listing 1" and "Listing 10".."Listing 19" match the query; the odd ones lie in Tampere.
        assertEquals(listOf("1", "11", "13", "15", "17", "19").map { "Listing $it" }, data.result.ads.map { it.heading })
        assertEquals(6, data.result.metadata.resultSize)
        // The location counts cover all 11 listings matching the query (5 + 6), not only the 6 in
        // Tampere, so each facet counts as if its own value were not chosen.
        assertEquals(mapOf("Helsinki" to 5, "Tampere" to 6), data.result.filters.single { it.name == "location" }.filterItems.associate { it.value to it.hits })
        assertEquals("900003", data.promotedResult?.searchEntry?.id)

        // the next page has only the results; the page parameter comes from the last page
        val next = repository.getSearchResultsNextPage(1, data.result.metadata.page.param, SearchKey.SEARCH_ID_BAP_COMMON, mapOf("q" to listOf("listing"), "rows" to listOf("15"))).blockingGet()
        // With 15 rows per page and page index 1, the first 15 matches are skipped, which gives
        // Listing 16 to Listing 30.
        assertEquals((16..30).map { "Listing $it" }, next.result.ads.map { it.heading })
        assertNull(next.promotedResult)
    }

    @Test
    fun `a result list shows its top banners first, then the results with a banner after each interval, and with the banners off the top banners stay`() {
        // Trace: the top layer comes first, then the intervals 1, 2, 2, … (the last repeats): b1
        // follows r1, b2 follows r3, and b3 would follow r5, but the expectation shows no banner
        // after the last result.
        val layer = IntersperseWithIntervalListLayer(
            parentLayer = RawLayer(listOf("r1", "r2", "r3", "r4", "r5")),
            listLayer = RawLayer(listOf("b1", "b2", "b3")),
            top = RawLayer(listOf("top")),
            intervals = listOf(1, 2),
            repeatLast = true,
        )

        assertEquals(listOf("top", "r1", "b1", "r2", "r3", "b2", "r4", "r5"), layer.flatten())
        // With the layer disabled, the interleaved banners drop out while the top layer stays.
        layer.enabled = false
        assertEquals(listOf("top", "r1", "r2", "r3", "r4", "r5"), layer.flatten())
    }

    /** A geo filter that offers no place, as a vertical without a map would give. */
    private val noMap = object : GeoFilter.Config {
        override val startingLat = 0.0
        override val startingLong = 0.0
        override val startingRadius = 0.0
        override val sliderSteps = emptyList<Int>()
        override val supportsPolygonSelection = false
        override val title = "Area"
        override val myLocationEnabled = { false }
        // The callbacks never call back, so no place suggestions or current location are ever
        // offered.
        override val locationNameProvider: (String, (List<LocationSearchItem>) -> Unit) -> Unit = { _, _ -> }
        override val myLocationProvider: ((Double, Double) -> Unit) -> Unit = {}
        override val historyProvider = { emptyList<LocationSearchItem>() }
        override val addToHistory: (LocationSearchItem) -> Unit = {}
        override val formatRadius: (Double) -> String = { "$it" }
        override val formatPolygon = { "" }
        override val confirmDestructiveAction = null
    }

    @Test
    fun `a search's filters become the filter sheet's filters, and a picked value narrows the search to its count`() {
        val repository = SearchRepository(koin.get(), koin.get(), koin.get(), koin.get())
        val query = mapOf("q" to listOf("listing 1"))
        val result = repository.getSearchResults(SearchKey.SEARCH_ID_BAP_COMMON, query).blockingGet().result

        val filters = createFilterMapFrom(result, null, noMap, emptyList(), app)

        // The filter held as finnKode is the one named q, the free-text query.
        assertEquals("q", filters.finnKode?.name)
        val price = filters.underFilters.filterIsInstance<RangeFilter>().single()
        assertEquals(listOf("price_from", "price_to"), listOf(price.fromFilterName, price.toFilterName))
        // the buckets start at 0, so "below the first" is not offered
        assertFalse(price.lowerBorderLabel.isAllowed)
        // The Tampere option's queryData supplies the parameter name and value that are added to
        // the query.
        val tampere = filters.filters.single { it.name == "location" }.filterQueries
            .single { it.selectionData.title == "Tampere" }.selectionData.queryData!!
        val narrowed = repository.getSearchResults(SearchKey.SEARCH_ID_BAP_COMMON, query + (tampere.name to listOf(tampere.value))).blockingGet().result
        // The narrowed search must return exactly as many listings as the facet promised, here 6.
        assertEquals(result.filters.single { it.name == "location" }.filterItems.single { it.value == "Tampere" }.hits, narrowed.metadata.resultSize)
        assertEquals(6, narrowed.metadata.resultSize)
    }

    @Test
    fun `a vertical's content-marketing teaser comes as its HTML, and a vertical without one gives none`() {
        val useCase = koin.get<ContentMarketingPageUseCase>()

        // getOrNull()!! fails the test on a Left; darkMode true with landscapeMode false should
        // show up in the HTML as the classes "dark portrait".
        val teaser = runBlocking { useCase(PulseVertical("realestate"), darkMode = true, landscapeMode = false) }.getOrNull()!!

        assertEquals("cm-realestate-1", teaser.contentfulData.id)
        // The HTML is passed as the assertion message, so a failure prints it.
        assertTrue(teaser.html, teaser.html.contains("<h1>Five things to check before a viewing</h1>") && teaser.html.contains("class=\"dark portrait\""))
        val none = runBlocking { useCase(PulseVertical("job"), darkMode = false, landscapeMode = false) }
        assertEquals("Failed to load Content marketing HTML ad: data is empty", none.leftOrNull()?.message)
    }

    @Test
    fun `the brand-metrics survey id is not asked for while its switch is off, and the service gives the survey a user is eligible for`() {
        // The use case answers Left with NoContentException, while the repository below still
        // answers for the same service.
        val refused = runBlocking { koin.get<BrandMetricsSurveyIdUseCase>().execute(AdvertisingData(placementType = PlacementType.RECOMMENDATION)) }
        assertTrue(refused.leftOrNull() is NoContentException)

        // Surveys are keyed by ppid, so only ppid-1 is eligible.
        AdvertisingEndpoints.surveys["ppid-1"] = "survey-7"
        val repository = koin.get<BrandMetricsRepository>()
        assertEquals("survey-7", runBlocking { repository.getEligibilityId("ppid-1", did = null, test = null, timeoutMillis = 10_000) }.getOrNull()?.eligibilityId)
        // An unknown ppid gives a Right with a null eligibilityId rather than a Left; the !! would
        // fail on a Left.
        assertNull(runBlocking { repository.getEligibilityId("ppid-2", did = "device-1", test = true, timeoutMillis = 10_000) }.getOrNull()!!.eligibilityId)
    }

    @Test
    fun `financial insights are not asked for while their switch is off, and the service gives a vehicle's insurance offer and none for another ad`() {
        // The use case refuses with NoContentException, while the repository below still returns
        // the offer for the same ad 1200001.
        assertTrue(runBlocking { koin.get<FinancialInsightsUseCase>().getInsights(1200001) }.leftOrNull() is NoContentException)

        val repository = koin.get<FinancialInsightsRepository>()
        val offer = InsurancePriceModel.from(runBlocking { repository.getInsights(1200001) }.getOrNull())
        assertEquals(InsurancePriceModel("Compare insurance prices", "https://www.tori.fi/finance/marketplace/insurance/1200001", "Insurance offers for Volvo V70 2.4"), offer)
        // Ad 900001 has no insights, and the repository reports that as a Left.
        assertTrue(runBlocking { repository.getInsights(900001) }.isLeft())
    }
}
