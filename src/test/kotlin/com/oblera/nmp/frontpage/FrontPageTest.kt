package com.oblera.nmp.frontpage

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.listener.BannerLoaderListener
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerMarginContainerType
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.data.service.AdvertisingConfigService
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingFrontPlacementUseCase
import com.oblera.nmp.frontpage.data.ConversionsHelper
import com.oblera.nmp.frontpage.data.frontpagelayout.FrontpageLayoutRepositoryImpl
import com.oblera.nmp.frontpage.data.marketgrid.MarketGridRepositoryImpl
import com.oblera.nmp.frontpage.data.marketgrid.MarketGridService
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketDestinationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketEmbeddedIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketExternalIconIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketExternalLogoIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketGridConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketIllustrationConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketPathConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketSearchTargetConverter
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketTrackingConverter
import com.oblera.nmp.frontpage.data.recommendations.RecommendationsRepositoryImpl
import com.oblera.nmp.frontpage.data.recommendations.RecommendationsService
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationAdIdConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemClassifiedConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemCmsConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemCrossbrandConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemNativeConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationItemStyleConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationTitleConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationUrlConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsBadgeConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsErrorsConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsImageConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsResultConverter
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsTrackingConverter
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestinationAction
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerIntermingle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationClassified
import com.oblera.nmp.frontpage.domain.usecases.frontpagelayout.GetFrontpageLayoutUseCase
import com.oblera.nmp.frontpage.domain.usecases.marketgrid.GetMarketGridUseCase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.BlendOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.GetOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.MapRecommendationsErrorsResultsUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.EnrichOrRemoveBannerInlineUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.GetBannerInterminglesPlacementConfigUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.InsertInterminglePlacementsUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.recommendations.GetInitialRecommendationsUseCase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.recommendations.GetMoreRecommendationsUseCase
import com.oblera.nmp.frontpage.ui.ComponentViewState
import com.oblera.nmp.frontpage.ui.FrontPageLoadingStateManager
import com.oblera.nmp.frontpage.ui.FrontPageScrollStateManager
import com.oblera.nmp.frontpage.ui.FrontPageViewState
import com.oblera.nmp.frontpage.ui.LayoutCoordinator
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardHandler
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridHandler
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewStateMapper
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsHandler
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewStateMapper
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.banners.BannersPoolState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.banners.BannersPoolStateMapper
import com.oblera.pulse.standin.PulseStandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.authModule
import no.fenrivex.android.networking.FlavorTypeProvider
import no.fenrivex.android.networking.networkModule
import no.fenrivex.android.track.pulse.PulseEnvironmentId
import no.fenrivex.android.track.pulse.pulseTrackingModule
import no.fenrivex.androidprivacy.consent.consentModule
import no.fenrivex.authdata.LoginState
import no.fenrivex.promotions.contentcard.braze.ContentCardRepositoryImpl
import no.fenrivex.signin.LocalSignIn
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
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/**
 * The front page's coordinator loading the fallback layout's components from the stand-in gateway:
 * the market grid, the recommendations with their banner slots, the error state and its retry; and
 * a banner slot filled by the ad stand-in.
 */
// the test starts its own Koin; the app's Application would start another
@org.robolectric.annotation.Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class FrontPageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pulseServer = PulseStandInServer()
    private val log = NmpLogWrapper()
    /**
     * The coordinator's work runs on Dispatchers.Main, which is Robolectric's main looper, so the
     * idle() call in await is what moves it forward. The SupervisorJob keeps one failed child
     * coroutine from cancelling its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Assigned in setUp from startKoin. coordinator() resolves the gateway Retrofit, LoginState
     * and PulseEnvironmentId from it, and tests use it for LocalSignIn.
     */
    private lateinit var koin: Koin
    private lateinit var coordinator: LayoutCoordinator

    @Before
    fun setUp() {
        pulseServer.start()
        System.setProperty(AppEnvironment.PULSE_SERVER_PROPERTY, pulseServer.baseUrl)
        GwStandInServer.start()
        // Only the networking, auth, consent and tracking modules are loaded, and
        // FlavorTypeProvider is fixed to a constant flavor by an inline module. Everything
        // specific to the front page is built in coordinator().
        koin = startKoin {
            androidContext(app)
            modules(
                networkModule, authModule, consentModule, pulseTrackingModule,
                module { single<FlavorTypeProvider> { object : FlavorTypeProvider { override val flavor = "tori" } } },
            )
        }.koin
        // This must follow startKoin, because coordinator() resolves its dependencies from koin.
        coordinator = coordinator()
    }

    @After
    fun tearDown() {
        // The scope is cancelled first, so in-flight coordinator coroutines stop before Koin and
        // the servers they call are torn down.
        scope.cancel()
        // failingServices is shared across tests, and clearing it lets the next test's calls
        // succeed.
        FrontPageEndpoints.frontPage.failingServices.clear()
        stopKoin()
        GwStandInServer.shutdown()
        System.clearProperty(AppEnvironment.PULSE_SERVER_PROPERTY)
        pulseServer.shutdown()
    }

    /** The coordinator joined as frontpageModule joins it, over the gateway's Retrofit. */
    private fun coordinator(): LayoutCoordinator {
        val gw = koin.get<Retrofit>(named("gw"))
        val loginState = koin.get<LoginState>()
        val helper = ConversionsHelper()
        // The market grid path passes the service's response to MarketGridConverter. That
        // converter gets its destination, illustration and tracking converters, each built with
        // the logger, and the repository also receives loginState.
        val marketGridRepository = MarketGridRepositoryImpl(
            gw.create(MarketGridService::class.java),
            MarketGridConverter(
                MarketDestinationConverter(MarketSearchTargetConverter(), MarketPathConverter(), log),
                MarketIllustrationConverter(
                    MarketEmbeddedIllustrationConverter(), MarketExternalIconIllustrationConverter(), MarketExternalLogoIllustrationConverter(), log,
                ),
                MarketTrackingConverter(log),
                log,
            ),
            log,
            loginState,
        )
        // The title, image, badge, style and tracking converters, and url for the CMS and
        // crossbrand ones, are built once and shared by the item converters. The classified
        // converter additionally gets an ad-id converter.
        val title = RecommendationTitleConverter(log)
        val url = RecommendationUrlConverter(helper, log)
        val image = RecommendationsImageConverter(helper, log)
        val badge = RecommendationsBadgeConverter(log)
        val style = RecommendationItemStyleConverter(log)
        val tracking = RecommendationsTrackingConverter()
        // The repository gets a result converter holding the four item converters and a separate
        // errors converter. It also gets the PulseEnvironmentId from Koin.
        val recommendationsRepository = RecommendationsRepositoryImpl(
            gw.create(RecommendationsService::class.java),
            koin.get<PulseEnvironmentId>(),
            RecommendationsResultConverter(
                RecommendationItemClassifiedConverter(RecommendationAdIdConverter(log), title, image, badge, style, tracking, helper, log),
                RecommendationItemCmsConverter(title, url, image, badge, style, tracking, log),
                RecommendationItemCrossbrandConverter(title, url, image, badge, style, tracking, helper),
                RecommendationItemNativeConverter(log),
            ),
            RecommendationsErrorsConverter(),
            log,
        )
        // Assembled from the initial and further recommendation use cases (both over one
        // repository), the banner placement config use case over AdvertisingConfigService, the
        // error mapper, and a blender made of the inline-banner and intermingle-insertion steps.
        val contents = GetOrchestratedContentsUsecase(
            GetInitialRecommendationsUseCase(recommendationsRepository, log),
            GetMoreRecommendationsUseCase(recommendationsRepository, log),
            GetBannerInterminglesPlacementConfigUsecase(
                AdvertisingFrontPlacementUseCase(gw.create(AdvertisingConfigService::class.java), PlacementMapper()), log,
            ),
            MapRecommendationsErrorsResultsUsecase(),
            BlendOrchestratedContentsUsecase(EnrichOrRemoveBannerInlineUsecase(log), InsertInterminglePlacementsUsecase(log), log),
            logger = log,
        )
        // One layout repository instance goes to both GetFrontpageLayoutUseCase and
        // LayoutCoordinator, so the two share a single source for the layout.
        val layoutRepository = FrontpageLayoutRepositoryImpl(log, loginState)
        // The login lambda reads loginState each time it is called rather than once at
        // construction, so a login made after setUp is seen on the next fetch.
        return LayoutCoordinator(
            scope,
            GetFrontpageLayoutUseCase(layoutRepository, log),
            layoutRepository,
            MarketGridHandler(GetMarketGridUseCase(marketGridRepository), MarketGridViewStateMapper()),
            ContentCardHandler(ContentCardRepositoryImpl()),
            OrchestratedContentsHandler(contents, OrchestratedContentsViewStateMapper()),
            BannersPoolStateMapper(log),
            FrontPageLoadingStateManager(),
            FrontPageScrollStateManager(log),
            { loginState.isLoggedIn() },
            log,
        )
    }

    /**
     * Polls the condition for up to 120 seconds. Each round runs every pending main-looper task
     * with idle(), which is where the coordinator's coroutines execute, and then sleeps 20 ms so
     * network threads can respond. A timeout fails through assertTrue with the message naming what
     * was awaited.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Ignores the map's keys and returns the first value of type T, or null while no component of
     * that type has published a state.
     */
    private inline fun <reified T : ComponentViewState> state(): T? =
        coordinator.componentStates.value.values.filterIsInstance<T>().firstOrNull()

    /**
     * The recommendations component's inner state, which is null until that component first
     * publishes a state.
     */
    private fun recommendations() = state<ComponentViewState.Recommendations>()?.state

    @Test
    fun `the front page shows the gateway's markets and recommendations, with banner slots among them`() {
        coordinator.fetchAll("test")
        // Both components must have published before any assertion, because the two loads can
        // finish in either order.
        await("market grid and recommendations") {
            state<ComponentViewState.MarketGrid>() != null && recommendations() != null
        }

        assertTrue(coordinator.frontPageViewState.value is FrontPageViewState.NormalState)
        // The cast fails the test if the grid published any state other than Success.
        val grid = state<ComponentViewState.MarketGrid>()!!.state as MarketGridViewState.Success
        assertEquals(FrontPageEndpoints.frontPage.markets.map { it.label }, grid.markets.map { it.label })
        // A market's tap goes to its search: the search key and parameters the gateway gave.
        val furniture = grid.markets.first { it.id == "furniture" }.destination
        // The first action in the destination's priority list must be SEARCH, and the search
        // target carries the key and parameters checked next.
        assertEquals(MarketDestinationAction.SEARCH, furniture.priority!!.first())
        assertEquals("SEARCH_ID_BAP_COMMON", furniture.searchTarget!!.searchKey)
        assertEquals(listOf("0.78"), furniture.searchTarget!!.searchParams["category"])

        // The cast fails the test if the recommendations ended in an error state.
        val items = (recommendations() as OrchestratedContentsViewState.OrchestratedContentsSuccessViewState).items
        val listings = items.filterIsInstance<RecommendationClassified>()
        assertEquals(FrontPageEndpoints.frontPage.listings.take(12).map { it.title }, listings.map { it.title })
        // The feed's own slots got the recommendation slot's ad data; one banner is intermingled at 4.
        assertEquals(2, items.filterIsInstance<BannerInline>().count { it.advertisingData.placementConfig?.slotName == "front-recommendation" })
        assertTrue(items[4] is BannerIntermingle)
        // The preload holds one placement for each non-listing item, at that item's index in
        // items. For example, if only positions 4 and 9 held banners, the placement indices would
        // be [4, 9].
        val pool = coordinator.bannersPoolState.value as BannersPoolState.Preload
        assertEquals(items.indices.filter { items[it] !is RecommendationClassified }, pool.placements.map { it.index })
    }

    @Test
    fun `a failed recommendations call shows the error state and its retry loads them`() {
        // With "FRONTPAGE-API" failing, only the recommendations error. The market grid still
        // loads, and the page therefore stays in NormalState.
        FrontPageEndpoints.frontPage.failingServices += "FRONTPAGE-API"
        coordinator.fetchAll("test")
        // The test waits for both components, so the NormalState check below sees the grid's
        // contribution as well.
        await("recommendations error") { recommendations() != null && state<ComponentViewState.MarketGrid>() != null }

        assertTrue(recommendations() is OrchestratedContentsViewState.OrchestratedContentsErrorViewState)
        assertTrue(coordinator.frontPageViewState.value is FrontPageViewState.NormalState)

        // The failure is cleared before the retry so that fetchComponent's new call succeeds.
        FrontPageEndpoints.frontPage.failingServices.clear()
        // The retry targets the layout's OrchestratedContents component, taken from the layout
        // carried by the current NormalState.
        val layout = (coordinator.frontPageViewState.value as FrontPageViewState.NormalState).layout
        coordinator.fetchComponent(layout.components.first { it is FrontpageComponent.OrchestratedContents })
        await("recommendations after retry") { recommendations() is OrchestratedContentsViewState.OrchestratedContentsSuccessViewState }
    }

    @Test
    fun `with both the grid and the recommendations down the page shows the offline state`() {
        // When both the recommendations and the market navigation services fail, the whole page
        // switches to NoConnectionErrorState.
        FrontPageEndpoints.frontPage.failingServices += listOf("FRONTPAGE-API", "MARKETPLACE-NAV-BAR")
        coordinator.fetchAll("test")
        await("offline state") { coordinator.frontPageViewState.value is FrontPageViewState.NoConnectionErrorState }
    }

    @Test
    fun `a logged-in user's feed leaves out their own listings`() {
        // The user signs in before fetchAll, so the recommendations fetch happens signed in.
        koin.get<LocalSignIn>().login()
        coordinator.fetchAll("test")
        await("recommendations") { recommendations() != null }

        val listings = (recommendations() as OrchestratedContentsViewState.OrchestratedContentsSuccessViewState).items
            .filterIsInstance<RecommendationClassified>()
        val own = FrontPageEndpoints.frontPage.listings.filter { it.ownerId == GwStandInServer.TEST_USER_ID }.map { it.id }
        assertTrue(listings.isNotEmpty() && listings.none { it.adId in own })
    }

    @Test
    fun `a banner slot shows the ad stand-in's creative, and a slot without ad data shows none`() {
        // getConfig runs inside runBlocking, and !! fails the test when no configuration comes
        // back.
        val config = kotlinx.coroutines.runBlocking {
            AdvertisingFrontPlacementUseCase(
                koin.get<Retrofit>(named("gw")).create(AdvertisingConfigService::class.java), PlacementMapper(),
            ).getConfig()
        }!!
        // The first RECOMMENDATION placement from the gateway's configuration serves as the filled
        // slot's ad data.
        val slot = config.getPlacements(com.oblera.nmp.foundation.advertising.domain.model.PlacementType.RECOMMENDATION)!!.first()
        // The information-button listener ignores clicks.
        val pool = BannerPool(app, object : AdvertInformationButtonListener { override fun onClickAdvertInformationButton() = Unit }, false, true)
        val outcomes = mutableListOf<String>()
        // outcomes records the order in which the two containers report back.
        val listener = object : BannerLoaderListener {
            override fun onBannerTypeLoaded(type: BannerMarginContainerType) = Unit
            override fun onNoBanner() { outcomes += "none" }
            override fun onBannerLoaded() { outcomes += "loaded" }
        }

        // setup takes the ad data and a position (2 here, 3 below). The listener is attached
        // before load, so no callback arrives before it is in place.
        val filled = pool.createBannerContainer().apply { setup(slot, 2); setBannerLoaderLister(listener); load() }
        val empty = pool.createBannerContainer().apply { setup(AdvertisingData.NO_DATA, 3); setBannerLoaderLister(listener); load() }
        await("banner") { outcomes.size == 2 }

        // The NO_DATA container's "none" comes first, and the filled container's "loaded" second.
        assertEquals(listOf("none", "loaded"), outcomes)
        val adView = filled.getChildAt(0) as AdManagerAdView
        assertEquals("/stand-in/frontpage/recommendation", adView.adUnitId)
        assertTrue(texts(filled).any { it.startsWith(AdManagerAdView.PLACEHOLDER_TEXT) })
        assertEquals(0, empty.childCount)
    }

    /**
     * Collects every TextView's text depth-first, in child order. Any other kind of view
     * contributes nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
