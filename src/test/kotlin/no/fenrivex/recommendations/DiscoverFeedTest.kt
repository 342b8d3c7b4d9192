package no.fenrivex.recommendations

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.appModules
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.NotificationDeeplink
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.recommendations.DiscoverGridComposableContainer
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.android.recommendations.DiscoveryState
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.standin.GwStandInServer
import no.fenrivex.standin.RecommendationsEndpoints
import no.fenrivex.suggestions.model.recommendations.RecommendationsData
import no.fenrivex.suggestions.model.suggestions.SuggestionsData
import no.fenrivex.suggestions.usecase.SuggestionsUseCase
import no.fenrivex.suggestions.usecase.recommendations.RecommendationsUseCase
import com.oblera.pulse.standin.PulseStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Discover feed and the recommerce suggestions over the app's modules and the stand-in gateway. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DiscoverFeedTest {
    @get:Rule
    val compose = createAndroidComposeRule<FragmentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    /**
     * Filled only by set; the navigator's other methods do nothing, and withUri reports false.
     */
    private val opened = mutableListOf<NavigationDestination>()
    private lateinit var viewModel: DiscoverViewModel

    private val navigator = object : Navigator {
        override fun set(context: Context, screen: NavigationDestination) { opened += screen }
        override fun replaceTop(context: Context, screen: NavigationDestination) = Unit
        override fun goBack(context: Context) = Unit
        override fun goBackWithResult(context: Context, result: String) = Unit
        override fun withUri(context: Context, uri: Uri, openExternally: Boolean) = false
        override fun setHistory(context: Context, tab: TabKey, history: List<NavigationDestination>) = Unit
        override fun addHistory(context: Context, intent: Intent, deeplink: NotificationDeeplink) = Unit
    }

    @Before
    fun setUp() {
        pulseServer.start()
        // Set before Koin starts and cleared only after Koin stops, so the property is in place
        // for the whole Koin lifetime.
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        startKoin { androidContext(app); modules(appModules + module { single<Navigator> { navigator } }) }
    }

    @After
    fun tearDown() {
        RecommendationsEndpoints.recommendations.failingServices.clear()
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    private fun showFeed() {
        // With auto-advance off, the compose clock moves only when a test advances it, as the wait
        // loops do in 100 ms steps.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            // Assigned during composition, so viewModel stays uninitialized until the first
            // composition runs; awaitState checks isInitialized for that reason.
            viewModel = koinViewModel()
            DiscoverGridComposableContainer(
                discoverViewModel = viewModel,
                content = {},
                bottomSpacing = {},
                request = DiscoverRequest.General(EndpointName.DiscoverV3, "android-discover", chunkSize = 10),
                onClick = { viewModel.onItemClicked(compose.activity, it) },
                advertisingPlacements = null,
            )
        }
    }

    private fun awaitState(): DiscoveryState {
        // Wall-clock deadline of 120 000 ms, two minutes from now.
        val end = System.currentTimeMillis() + 120_000
        // Each pass advances compose time by 100 ms, drains the main looper, and sleeps 20 ms for
        // background work. On timeout, check throws with the printed semantics tree in its
        // message.
        while (!::viewModel.isInitialized || viewModel.state.value == null) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the feed:\n" + compose.onRoot().printToString() }
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The extra 500 ms of compose time lets the UI render the state before the caller asserts
        // on nodes.
        compose.mainClock.advanceTimeBy(500)
        return viewModel.state.value!!
    }

    @Test
    fun `the feed shows the stand-in's recommendations, a tap opens the ad, and the next page is appended`() {
        showFeed()
        // The cast throws if the first state is not Success; 10 items matches the request's
        // chunkSize of 10.
        val state = awaitState() as DiscoveryState.Success
        assertEquals(10, state.items.size)
        compose.onNodeWithText("Popular ads").assertExists()
        compose.onNodeWithText("Oak table").performSemanticsAction(SemanticsActions.OnClick)
        compose.mainClock.advanceTimeBy(100)
        // single() also fails if the tap opened no destination or more than one.
        assertEquals(GlobalScreens.ObjectPage(adId = 800_001L), opened.single())

        // The wait ends once the list holds at least 18 items, that is, the first 10 plus at least
        // 8 more. The cast inside the loop throws if the state stops being Success.
        compose.runOnUiThread { viewModel.loadMore() }
        val end = System.currentTimeMillis() + 120_000
        while ((viewModel.state.value as DiscoveryState.Success).items.size < 18) {
            check(System.currentTimeMillis() < end) { "the second page did not come" }
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun `a failed call shows the error state with no items`() {
        // Added before showFeed, so the feed's first request already fails.
        RecommendationsEndpoints.recommendations.failingServices += RecommendationsEndpoints.DISCOVER
        showFeed()
        assertTrue(awaitState() is DiscoveryState.Error)
        // fetchSemanticsNodes returning an empty list means that no node shows the item's title.
        assertTrue(compose.onAllNodesWithText("Oak table").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun `an ad's suggestions hold its category, and recommendations carry the ad store's rows`() = runBlocking {
        // Calls the use cases straight from the running Koin context, with no UI involved.
        val koin = GlobalContext.get()
        val suggestions = koin.get<SuggestionsUseCase>().getAds(800_001) as SuggestionsData.ActiveContent
        val similar = suggestions.suggestionsMap.getValue("similar")
        assertEquals("More in Furniture", similar.heading)
        // The ids 800 002 through 800 006 must come back in that order, five in all.
        assertEquals((800_002L..800_006L).toList(), similar.items.map { it.id })
        assertEquals(listOf(800_002L, 800_006L), suggestions.suggestionsMap.getValue("same-words").items.map { it.id })

        val forAd = DiscoverRequest.ForAd(EndpointName.BapExploreHistory, adId = 800_007L, pos = "android-bap-object")
        val enriched = koin.get<RecommendationsUseCase>().get(forAd) {} as RecommendationsData.Success
        // itemId is compared as strings, so the range 800 008 through 800 012 is mapped to text
        // first.
        assertEquals((800_008L..800_012L).map { it.toString() }, enriched.items.map { it.itemId })
        assertEquals(listOf("BUY_NOW"), enriched.items.first { it.itemId == "800010" }.adStoreItem?.labels)

        // Added after the successful calls, so the same use case now gets a failing SUGGESTIONS
        // call and returns Error.
        RecommendationsEndpoints.recommendations.failingServices += RecommendationsEndpoints.SUGGESTIONS
        assertEquals(SuggestionsData.Error, koin.get<SuggestionsUseCase>().getAds(800_001))
    }
}
